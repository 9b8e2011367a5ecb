/*
 * Latitude and longitude set once by the constructor. The class is Serializable so it can travel
 * in an Intent or Bundle. It has no getters, so only serialization or reflection reads the values.
 */
package in.obtelin.jobseeker.bean;

import java.io.Serializable;

public class LocationFilterBean implements Serializable {

    private double lat;
    private double lng;

    public LocationFilterBean(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
