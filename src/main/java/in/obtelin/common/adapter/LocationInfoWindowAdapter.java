/*
 * Supplies Google Maps with the view shown for a tapped marker, filled from that marker's title
 * and snippet. Two views are inflated once from one layout and reused for every marker. Each
 * callback passes its own copy to the shared binder, which resets text and visibility on each call
 * so nothing carries over from an earlier marker.
 */
package in.obtelin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import in.obtelin.R;

public class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View infoWindowView;
    private final View infoContentsView;

    public LocationInfoWindowAdapter(Context context) {
        infoWindowView = LayoutInflater.from(context)
                .inflate(R.layout.view_map_location_info_window, null);
        infoContentsView = LayoutInflater.from(context)
                .inflate(R.layout.view_map_location_info_window, null);
    }

    private void bindMarkerInfo(Marker marker, View container) {
        TextView titleTextView = container.findViewById(R.id.tv_location_title);
        TextView snippetTextView = container.findViewById(R.id.tv_location_snippet);

        String title = marker.getTitle();
        String snippet = marker.getSnippet();

        // TextUtils.isEmpty is true for both null and an empty string, so a marker without a title
        // gets GONE and its row takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(snippet)) {
            snippetTextView.setText(snippet);
            snippetTextView.setVisibility(View.VISIBLE);
        } else {
            snippetTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        bindMarkerInfo(marker, infoContentsView);
        return infoContentsView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Because this never returns null, the map draws this view as the whole window and never
        // falls back to getInfoContents.
        bindMarkerInfo(marker, infoWindowView);
        return infoWindowView;
    }
}
