// Stand-in for the legacy Google Places PlacesClient (com.google.android.libraries.places.api.net): answers from the places data file and the device's last known location.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {
    /** Places farther than this from the device are not "current". */
    private static final float NEARBY_METERS = 50_000f;
    private final Context context;
    private final List<Place> places;

    public PlacesClient(Context context, List<Place> places) {
        this.context = context;
        this.places = places;
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place p : places) {
            if (p.getId().equals(request.placeId)) return Tasks.forResult(new FetchPlaceResponse(p.only(request.placeFields)));
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.placeId)));
    }

    /** Known places within NEARBY_METERS of the last known location, nearest (most likely) first. */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        Location here = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (here == null || l.getTime() > here.getTime())) here = l;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        if (here == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No current location")));
        List<PlaceLikelihood> found = new ArrayList<>();
        float[] d = new float[1];
        for (Place p : places) {
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), p.getLatLng().latitude, p.getLatLng().longitude, d);
            // Likelihood falls linearly with distance, e.g. 10 km away gives 1 - 10000/50000 =
            // 0.8; the library's likelihoods come from Google's server, not from distance alone.
            if (d[0] <= NEARBY_METERS) found.add(new PlaceLikelihood(p.only(request.placeFields), 1 - d[0] / NEARBY_METERS));
        }
        found.sort((a, b) -> Double.compare(b.getLikelihood(), a.getLikelihood()));
        return Tasks.forResult(new FindCurrentPlaceResponse(found));
    }
}
