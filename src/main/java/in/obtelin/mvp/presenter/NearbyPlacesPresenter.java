/*
 * Drives a NearbyPlacesView. getNearbyPlaces first tells the view loading has begun. It then runs
 * a blocking HTTP GET on the IO scheduler and parses the reply's "results" array into
 * NearbyPlacesInfo objects. Back on the main thread it delivers either the list and then the
 * finished call, or the finished call and then a converted error. Because the view can detach
 * during the request, every callback checks the view again before touching it.
 */
package in.obtelin.mvp.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import in.obtelin.common.bean.NearbyPlacesInfo;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.mvp.view.NearbyPlacesView;
import in.obtelin.net.exception.ApiExceptionConverter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lists the places around a point with the Places nearby-search web service (name, vicinity and
 * geometry of each result).
 */
public class NearbyPlacesPresenter extends BasePresenter<NearbyPlacesView> {
    private static final String NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    /**
     * One client is shared by every request this presenter makes.
     */
    private final OkHttpClient client = new OkHttpClient();

    public void getNearbyPlaces(String key, LatLng latLng) {
        // With no attached view, no request is made at all.
        if (!isViewAttached()) return;
        viewRef.get().onLoadingNearbyPlaces();
        Observable.fromCallable(() -> {
            // Builds the query by hand: radius 1000 metres and location as "lat,lng". For example,
            // 12.9, 77.6 gives "location=12.9,77.6".
            Request request = new Request.Builder().url(NEARBY_SEARCH_URL + "?radius=1000&location="
                    + latLng.latitude + "," + latLng.longitude + "&key=" + key).build();
            // Try-with-resources closes the response even when parsing throws.
            try (Response response = client.newCall(request).execute()) {
                // A body that is not JSON throws here, and the converter turns that into a parse
                // error. An error reply that is valid JSON still parses.
                JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
                // A missing "results" key gives a null element, which Gson maps to null.
                ArrayList<NearbyPlacesInfo> places = new Gson().fromJson(body.get("results"),
                        new TypeToken<ArrayList<NearbyPlacesInfo>>() {}.getType());
                // Turns that null into an empty list, so the view never receives null.
                return places == null ? new ArrayList<NearbyPlacesInfo>() : places;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(places -> {
            if (!isViewAttached()) return;
            viewRef.get().onNearbyPlacesLoaded(places);
            // On success, the list arrives before the finished signal.
            viewRef.get().onLoadNearbyPlacesFinished();
        }, throwable -> {
            if (!isViewAttached()) return;
            // On failure, finished comes first so loading UI ends before the error is shown.
            viewRef.get().onLoadNearbyPlacesFinished();
            viewRef.get().showError(ApiExceptionConverter.convert(throwable));
        });
    }
}
