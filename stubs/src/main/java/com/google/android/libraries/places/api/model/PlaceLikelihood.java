// Stand-in for the legacy Google Places PlaceLikelihood (com.google.android.libraries.places.api.model).
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {
    private final Place place;
    private final double likelihood;

    /**
     * Public constructor in this stub; the library builds these through the static newInstance
     * instead.
     */
    public PlaceLikelihood(Place place, double likelihood) {
        this.place = place;
        this.likelihood = likelihood;
    }

    public Place getPlace() {
        return place;
    }

    public double getLikelihood() {
        return likelihood;
    }
}
