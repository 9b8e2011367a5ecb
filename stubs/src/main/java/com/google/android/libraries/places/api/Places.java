// Stand-in for the legacy Google Places SDK (com.google.android.libraries.places): places come from the data file places/places.csv instead of Google's server.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static List<Place> places;

    /**
     * The API key is ignored: places are read once from classpath file places/places.csv, its
     * first line skipped, then id;name;address;lat;lng;country rows, skipping rows under six
     * fields.
     */
    public static synchronized void initialize(Context context, String apiKey) {
        if (places != null) return;
        List<Place> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("/places/places.csv"), StandardCharsets.UTF_8))) {
            r.readLine();
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split(";");
                if (f.length < 6) continue;
                list.add(new Place(f[0], f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[5]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Places data unreadable", e);
        }
        places = list;
    }

    public static boolean isInitialized() {
        return places != null;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context.getApplicationContext(), all());
    }

    /** Every known place; Places.initialize must have run. */
    public static synchronized List<Place> all() {
        if (places == null) throw new IllegalStateException("Places must be initialized.");
        return places;
    }
}
