/*
 * Holds one place as a latitude/longitude pair plus a vicinity string, with plain accessors and a
 * toString that prints all three.
 */
package in.obtelin.jobseeker.bean;

public class NearbyLocationInfo {

    /**
     * The doubles default to 0.0, so an unset position reads as 0,0 and cannot be told apart from
     * a real one.
     */
    private double lat;
    private double lng;
    private String vicinity;

    public double getLat() { return lat; }

    public double getLng() { return lng; }

    public String getVicinity() { return vicinity; }

    public void setLat(double lat) { this.lat = lat; }

    public void setLng(double lng) { this.lng = lng; }

    public void setVicinity(String vicinity) { this.vicinity = vicinity; }

    @Override
    public String toString() {
        return "NearbyLocationInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", vicinity='" + vicinity + '\'' +
                '}';
    }
}
