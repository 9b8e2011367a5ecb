/*
 * Callbacks the presenter makes in order: loading first, then either loaded followed by finished,
 * or finished followed by an error through the inherited showError.
 */
package in.obtelin.mvp.view;

import java.util.ArrayList;

import in.obtelin.common.bean.NearbyPlacesInfo;
import in.obtelin.common.mvp.MvpView;

public interface NearbyPlacesView extends MvpView {
    void onLoadingNearbyPlaces();

    void onNearbyPlacesLoaded(ArrayList<NearbyPlacesInfo> result);

    void onLoadNearbyPlacesFinished();
}
