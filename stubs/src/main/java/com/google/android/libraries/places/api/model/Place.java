// Stand-in for the legacy Google Places Place (com.google.android.libraries.places.api.model): one known place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {
    public enum Field { ID, NAME, ADDRESS, LAT_LNG }

    private final String id, name, address, country;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng, String country) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.country = country;
    }

    /** A copy holding only the fields asked for, as the Places server answers. */
    public Place only(List<Field> fields) {
        return new Place(fields.contains(Field.ID) ? id : null, fields.contains(Field.NAME) ? name : null,
                fields.contains(Field.ADDRESS) ? address : null, fields.contains(Field.LAT_LNG) ? latLng : null, country);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** ISO country code, for the autocomplete country filter. */
    public String getCountry() {
        return country;
    }

    /** What the autocomplete list shows and matches typed text against. */
    @Override
    public String toString() {
        return name + ", " + address;
    }
}
