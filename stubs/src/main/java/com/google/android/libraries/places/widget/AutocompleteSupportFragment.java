// Stand-in for the legacy Google Places AutocompleteSupportFragment (com.google.android.libraries.places.widget): a search field that finds places of the data file by name.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> placeFields = Arrays.asList(Place.Field.values());
    private String country;
    private CharSequence hint;
    private PlaceSelectionListener listener;
    private AutoCompleteTextView input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new AutoCompleteTextView(inflater.getContext());
        input.setSingleLine();
        // Suggestions come from the local list through ArrayAdapter's filter, not from Google's
        // server, after one character.
        input.setThreshold(1);
        input.setHint(hint);
        input.setOnItemClickListener((parent, view, position, id) -> {
            Place place = (Place) parent.getItemAtPosition(position);
            input.setText(place.getName());
            // The listener's onError is never called here; the library calls it when a search
            // fails or is cancelled.
            if (listener != null) listener.onPlaceSelected(place.only(placeFields));
        });
        fill();
        return input;
    }

    /** The places offered: those of the chosen country, matched by the adapter's filter on what is typed. */
    private void fill() {
        if (input == null || !Places.isInitialized()) return;
        List<Place> list = new ArrayList<>();
        for (Place p : Places.all()) if (country == null || country.equalsIgnoreCase(p.getCountry())) list.add(p);
        input.setAdapter(new ArrayAdapter<>(input.getContext(), android.R.layout.simple_dropdown_item_1line, list));
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setCountry(String country) {
        this.country = country;
        fill();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) input.setHint(hint);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
