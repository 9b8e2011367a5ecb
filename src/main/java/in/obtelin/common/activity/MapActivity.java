/*
 * Lets the user pick a work location on a map, together with a city from the cached city list, and
 * returns both to the caller as a LocationBean under "MAP_RESULT". Once the map is ready, the
 * camera is placed at a location taken, in this order, from the incoming LocationBean, the place
 * picked in the autocomplete box, or the device's location, with a region default as the last
 * fallback. After that, each camera idle event asks the presenter for nearby places, and the
 * callbacks fill the location list and select one entry. The ignoreCameraIdle flag stops a camera
 * move made by the code itself from starting another search. Reverse geocoding turns coordinates
 * into a city that is matched against the city list, and the city selector panel is forced open
 * when no city can be set.
 */
package in.obtelin.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import in.obtelin.R;
import in.obtelin.mvp.view.NearbyPlacesView;
import in.obtelin.mvp.presenter.NearbyPlacesPresenter;
import app.common.screen.AnalyticsTracker;
import in.obtelin.app.AppController;
import app.data.DictCache;
import in.obtelin.common.adapter.CityAdapter;
import in.obtelin.common.adapter.CityIndexAdapter;
import in.obtelin.common.adapter.LocationAdapter;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.NearbyPlacesInfo;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;
import app.common.screen.DensityUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserUtils;
import in.obtelin.utils.EventRecorder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.PermissionRequest;

/**
 * Serves as the nearby-places view for the presenter, the map-ready callback and the camera-idle
 * listener, so camera moves, place searches and list updates all go through this activity.
 */
public class MapActivity extends BaseMvpActivity<NearbyPlacesPresenter> implements NearbyPlacesView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private static final String TAG = MapActivity.class.getSimpleName();
    private CommonToolbar toolbar;
    private LinearLayout llSelectCity;
    private ConstraintLayout clSelectCityView;
    private ImageView ivArrow;
    private RecyclerView rvHeader;
    private RecyclerView rvCities;
    private RecyclerView rvLocation;
    private LocationAdapter locationAdapter;
    private TextView tvCity;
    private TextView tvLoading;
    private TextView tvSearchCity;
    private GoogleMap map;
    /**
     * Last camera centre sent to the presenter from onCameraIdle.
     */
    private LatLng cameraTarget;
    private Geocoder geocoder;
    private LatLng defaultLocation;
    private Place selectedPlace;
    /**
     * Starts as the location passed in the intent, or null when none was passed. On save it is
     * replaced by the selected list item, which is then returned.
     */
    private LocationBean locationBean;
    private String title;
    /**
     * Groups of cities from the dictionary cache. Each group's getValue array holds the cities
     * shown in the right-hand list when that group is selected.
     */
    private List<CityBean> cityList;
    private CityIndexAdapter cityIndexAdapter;
    private CityAdapter cityAdapter;
    /**
     * Index in cityList of the highlighted group. Exactly one group is kept selected, because
     * every change clears the old index before setting the new one.
     */
    private int selectedIndex;
    /**
     * Dept id of the chosen city. It is only meaningful while cityName is non-empty.
     */
    private int cityId;
    private PlacesClient placesClient;
    private FusedLocationProviderClient fusedLocationClient;
    private AutocompleteSupportFragment autocompleteFragment;
    /**
     * The same field list is given to the autocomplete fragment and to fetchPlace, so both return
     * ID, name, address and coordinates.
     */
    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
            Place.Field.LAT_LNG);
    // when true, the next camera idle event does not trigger a nearby places search
    private boolean ignoreCameraIdle = false;
    /**
     * An empty string means no city has been chosen yet. Save checks for this and opens the city
     * selector instead of finishing.
     */
    private String cityName = "";
    /**
     * When false, the arrow is hidden and tapping the city header cannot close the selector, so
     * the user has to pick a city.
     */
    private boolean isCitySupported = true;
    // when true, picking a city finishes the activity with the current location
    private boolean finishOnCitySelected = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initListeners() {
        // The search-city link is shown only when the saved session key equals "U", ignoring case.
        // This relies on tvSearchCity having already been assigned in initViews.
        if (UserUtils.getSavedSessionKey().equalsIgnoreCase("U"))
            tvSearchCity.setVisibility(View.VISIBLE);
        else
            tvSearchCity.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // May be null, which makes showCurrentLocation fall through to the autocomplete place or
        // the device location.
        locationBean = getIntent().getParcelableExtra("LOCATION_DATA");
        cityList = DictCache.getInstance().loadCities();
        //set default value
        if(UserUtils.isUsRegion()) {
            // Used whenever no real location can be found and when location permission is denied.
            defaultLocation = new LatLng(37.7577627, -122.4726194);
        }else {
            defaultLocation = new LatLng(12.9542946, 77.4908551);
        }
        selectedIndex= 0;
        // Group 0 starts selected. This requires the cached city list to be non-empty, or get(0)
        // throws.
        cityList.get(0).setSelected(true);

        //init google api.
        Places.initialize(getApplicationContext(), getString(R.string.maps_api_key));
        // Create a new Places client instance.
        placesClient = Places.createClient(this);
        // Construct a FusedLocationProviderClient.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then map is null, and anything that moves the
        // camera depends on that callback having run.
        mapFragment.getMapAsync(this);

        // Initialize the AutocompleteSupportFragment.
        autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(placeFields);
        if(UserUtils.isUsRegion()) {
            // Restricts autocomplete suggestions to the same region that picked the default
            // location.
            autocompleteFragment.setCountry("US");
        }else {
            autocompleteFragment.setCountry("IN");
        }

        autocompleteFragment.setHint(getString(R.string.search_for_area_street_name));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }

            @Override
            public void onPlaceSelected(Place place) {
                // Fetches the place again by id, with the shared field list, to get its
                // coordinates and address.
                FetchPlaceRequest request = FetchPlaceRequest.newInstance(place.getId(), placeFields);
                placesClient.fetchPlace(request).addOnCompleteListener(new OnCompleteListener<FetchPlaceResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<FetchPlaceResponse> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            selectedPlace = task.getResult().getPlace();
                            // Set before moving the camera so the idle event it causes is skipped.
                            // The nearby search is started directly on the next line instead.
                            ignoreCameraIdle = true;
                            if (map != null) {
                                // Zooms in to at least 15 but never zooms out. For example, a
                                // current zoom of 17 stays 17, while a zoom of 12 becomes 15.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedPlace.getLatLng(), map.getCameraPosition().zoom > 15f ? map.getCameraPosition().zoom : 15f));
                                // selectedPlace stays set so that onNearbyPlacesLoaded, or
                                // showError on failure, puts it at the top of the list.
                                presenter.getNearbyPlaces(getString(R.string.maps_api_key), selectedPlace.getLatLng());
                            }
                        } else if (task.isSuccessful()) {
                            selectedPlace = null;
                        } else {
                            selectedPlace = null;
                            Log.e(TAG, "Exception: %s", task.getException());
                        }

                    }
                });
            }
        });
        presenter = new NearbyPlacesPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title text comes from the caller and is shown after the "set" label.
        title = getIntent().getStringExtra("TITLE");
        toolbar.setTitle(getString(R.string.set) + " " + title);
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs at least one listed place and a chosen city. With no city the
                // selector opens instead, and with a city but no places a toast asks for a
                // location.
                if (locationAdapter.getData() != null && locationAdapter.getData().size() > 0 && !TextUtils.isEmpty(cityName)) {
                    // The selected list entry becomes the result, replacing the location passed
                    // in.
                    locationBean = locationAdapter.getItem(locationAdapter.getSelectedPosition());
                    if (UserUtils.isUsRegion()) {
                        locationBean.setCountry("us");
                    } else {
                        locationBean.setCountry("in");
                    }
                    locationBean.setRegionId(UserUtils.getRegionIndex());
                    // Reverse-geocodes the chosen coordinates and compares the result with
                    // cityName. A mismatch asks the user to confirm before saving.
                    if (isOutsideSelectedCity(locationBean.getLatitude(), locationBean.getLongitude())) {
                        SpannableString ss = new SpannableString(String.format(getString(R.string.confirm_city), cityName));
                        // The colour span starts at fixed character 23 of the formatted text and
                        // runs for the city name's length. For a 6-character name it covers
                        // characters 23 to 29.
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MapActivity.this, R.color.color_primary1)), 23,
                                23 + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(MapActivity.this, getString(R.string.confirm_location), ss, getString(R.string.NO), getString(R.string.YES));
                        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                finishOnCitySelected = true;
                                ToastUtils.showCenterToast("Please select the city of the work location");
                                isCitySupported = false;
                                showCitySelector(isCitySupported);
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                locationBean.setCity(cityName);
                                locationBean.setCityId(cityId);
                                Intent intent = new Intent();
                                intent.putExtra("MAP_RESULT", locationBean);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        // The location is inside the chosen city, so it is returned without
                        // asking.
                        locationBean.setCity(cityName);
                        locationBean.setCityId(cityId);
                        Intent intent = new Intent();
                        intent.putExtra("MAP_RESULT", locationBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (TextUtils.isEmpty(cityName)) {
                    ToastUtils.showCenterToast("Please select the city of the work location");
                    isCitySupported = false;
                    showCitySelector(isCitySupported);
                } else {
                    ToastUtils.showCenterToast("Please choose a location");
                }
            }
        });
        // List of nearby places. The entry picked here is the one saved.
        rvLocation = findViewById(R.id.rv_location);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        rvLocation.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this, 0.66F), getResources().getColor(R.color.dividing_color)));
        locationAdapter = new LocationAdapter(R.layout.item_location_info, new ArrayList<LocationBean>());
        locationAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Moves the camera to the tapped place and keeps the zoom. The flag stops the idle
                // event from replacing the list the user is choosing from.
                locationAdapter.setSelectedPosition(position);
                ignoreCameraIdle = true;
                map.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(locationAdapter.getData().get(position).getLatitude(), locationAdapter.getData().get(position).getLongitude()), map.getCameraPosition().zoom));
            }
        });
        rvLocation.setAdapter(locationAdapter);
        tvLoading = findViewById(R.id.tv_loading);
        llSelectCity = findViewById(R.id.ll_select_city);
        tvSearchCity = findViewById(R.id.tv_search_city);
        tvCity = findViewById(R.id.tv_city);
        ivArrow = findViewById(R.id.iv_arrow);
        trackViewClick(llSelectCity, "select city", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header opens the panel when it is hidden. It closes the panel only
                // while isCitySupported is true, so a forced selection cannot be dismissed this
                // way.
                if (clSelectCityView.getVisibility() == View.GONE) {
                    isCitySupported = true;
                    showCitySelector(isCitySupported);
                } else if (isCitySupported) {
                    hideCitySelector(isCitySupported);
                }
            }
        });
        trackViewClick(tvSearchCity, "search city", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back in onActivityResult with the same request code, 1124.
                SearchCityActivity.Companion.start(MapActivity.this, 1124);
            }
        });
        clSelectCityView = findViewById(R.id.cl_select_city_view);
        rvHeader = findViewById(R.id.rv_header);
        rvHeader.setLayoutManager(new LinearLayoutManager(this));
        rvCities = findViewById(R.id.rv_cities);
        rvCities.setLayoutManager(new LinearLayoutManager(this));
        cityIndexAdapter = new CityIndexAdapter(R.layout.item_city_index, cityList);
        cityAdapter = new CityAdapter(R.layout.item_city, new ArrayList<>());
        // The right-hand list shows the cities of the selected group.
        cityAdapter.setNewData(Arrays.asList(cityList.get(selectedIndex).getValue()));
        cityIndexAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the already selected group does nothing. Otherwise the selection flag
                // moves and the city list is reloaded.
                if (selectedIndex != position) {
                    cityList.get(selectedIndex).setSelected(false);
                    selectedIndex = position;
                    cityList.get(selectedIndex).setSelected(true);
                    cityIndexAdapter.notifyDataSetChanged();
                    cityAdapter.setNewData(Arrays.asList(cityList.get(position).getValue()));
                }
            }
        });
        cityAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Set by the confirm dialog on save. Picking a city then writes it into the
                // pending location and finishes with RESULT_OK.
                if (finishOnCitySelected) {
                    cityId = ((CityBean.ValueBean) adapter.getData().get(position)).getDeptId();
                    cityName = ((CityBean.ValueBean) adapter.getData().get(position)).getAreaName();
                    cityAdapter.setSelectedDeptId(cityId);
                    tvCity.setText(cityName);
                    locationBean.setCity(cityName);
                    locationBean.setCityId(cityId);
                    Intent intent = new Intent();
                    intent.putExtra("MAP_RESULT", locationBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Normal path: record the city, mark it in the list and close the panel with
                    // the arrow visible.
                    cityId = ((CityBean.ValueBean) adapter.getData().get(position)).getDeptId();
                    cityName = ((CityBean.ValueBean) adapter.getData().get(position)).getAreaName();
                    cityAdapter.setSelectedDeptId(cityId);
                    tvCity.setText(cityName);
                    isCitySupported = true;
                    hideCitySelector(isCitySupported);
                }
            }
        });
        rvHeader.setAdapter(cityIndexAdapter);
        rvCities.setAdapter(cityAdapter);
    }


    /**
     * Closes the city panel and turns the arrow down. The arrow is hidden when the city is
     * unsupported.
     */
    private void hideCitySelector(boolean isSupport) {
        clSelectCityView.setVisibility(View.GONE);
        ivArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_down));
        if (isSupport)
            ivArrow.setVisibility(View.VISIBLE);
        else
            ivArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the city panel and turns the arrow up. When unsupported, it also replaces the city
     * label with a prompt, while cityName keeps its value.
     */
    private void showCitySelector(boolean isSupport) {
        clSelectCityView.setVisibility(View.VISIBLE);
        ivArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up));
        if (isSupport)
            ivArrow.setVisibility(View.VISIBLE);
        else {
            ivArrow.setVisibility(View.INVISIBLE);
            ToastUtils.showCenterToast("Please select the city of the work location");
            tvCity.setText("Please select the city of the work location");
        }
    }

    /**
     * Places the camera from the first available source: the incoming location, then a pending
     * autocomplete place, then the device. Enabling the my-location layer needs location
     * permission, or the maps library throws SecurityException.
     */
    public void showCurrentLocation() {
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Get the current location of the device and set the position of the map
        if (locationBean != null) {
            map.setOnCameraIdleListener(this);
            // The flag is false so the idle event after this move starts the nearby search for the
            // incoming location.
            ignoreCameraIdle = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationBean.getLatitude(), locationBean.getLongitude()),
                    15f));
            updateCityByLocation(locationBean.getLatitude(), locationBean.getLongitude());
        } else if (selectedPlace != null) {
            map.setOnCameraIdleListener(this);
            // The nearby search for the place is started directly, so the idle event from this
            // move is skipped.
            ignoreCameraIdle = true;
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedPlace.getLatLng(), map.getCameraPosition().zoom > 15f ? map.getCameraPosition().zoom : 15f));
            }
            presenter.getNearbyPlaces(getString(R.string.maps_api_key), selectedPlace.getLatLng());
            updateCityByLocation(selectedPlace.getLatLng().latitude, selectedPlace.getLatLng().longitude);
        } else {
            getDeviceLocation();
        }
    }

    /**
     * Tries the fused provider's last location first, then the LocationManager's last known
     * location, then the region default. Each failure is logged to both analytics services and
     * forces the city selector open.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            Task<Location> locationResult = fusedLocationClient.getLastLocation();
            locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {
                        // The idle listener is registered only here, after a result is known, so
                        // no search runs before the first camera placement.
                        map.setOnCameraIdleListener(MapActivity.this);
                        // Set the map's camera position to the current location of the device.
                        if (task.getResult() != null) {
                            // The flag is false so the idle event after this move starts the
                            // nearby search.
                            ignoreCameraIdle = false;
                            map.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(task.getResult().getLatitude(),
                                            task.getResult().getLongitude()), 15f));
                            updateCityByLocation(task.getResult().getLatitude(), task.getResult().getLongitude());
                        } else {
                            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            List<String> providers = lm.getProviders(true);

                            Location l = null;

                            // Prefers the GPS provider, then the network provider, and uses them
                            // only if they are currently enabled.
                            String provider = "gps";
                            if (providers.contains("gps")) {
                                provider = LocationManager.GPS_PROVIDER;
                            } else if (providers.contains("network")) {
                                provider = LocationManager.NETWORK_PROVIDER;
                            } else {
                                // No enabled provider: the camera goes to the default, the
                                // my-location button is disabled, and the method returns early.
                                Log.d(TAG, "Current location is null. Using defaults.");
                                ignoreCameraIdle = false;
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(defaultLocation, 15f));
                                map.getUiSettings().setMyLocationButtonEnabled(false);
                                EventRecorder.logUserEvent("get_location_failed", new HashMap<String, String>() {{
                                    put("get_location_failed_reason", "Device Not Support");
                                }});
                                Bundle param = new Bundle();
                                param.putString("device_id", AppController.userUid);
                                param.putString("user_id", TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                                param.putString("get_location_failed_reason", "Device Not Support");
                                AnalyticsTracker.getInstance().logEvent("get_location_failed", param);
                                isCitySupported = false;
                                showCitySelector(isCitySupported);
                                return;
                            }

                            // The last fix cached by the platform, which may be null even when a
                            // provider is enabled.
                            l = lm.getLastKnownLocation(provider);
                            if (l != null) {
                                Log.i("TAG", "Longitude()" + l.getLongitude() + "Latitude" + l.getLatitude());
                                ignoreCameraIdle = false;
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(new LatLng(l.getLatitude(), l.getLongitude()), 15f));
                                updateCityByLocation(l.getLatitude(), l.getLongitude());
                            } else {
                                // Neither source had a fix, so the same default handling runs with
                                // a different reason string.
                                Log.d(TAG, "Current location is null. Using defaults.");
                                ignoreCameraIdle = false;
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(defaultLocation, 15f));
                                map.getUiSettings().setMyLocationButtonEnabled(false);
                                EventRecorder.logUserEvent("get_location_failed", new HashMap<String, String>() {{
                                    put("get_location_failed_reason", "Device get location failed");
                                }});
                                Bundle param = new Bundle();
                                param.putString("device_id", AppController.userUid);
                                param.putString("user_id", TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                                param.putString("get_location_failed_reason", "Device get location failed");
                                AnalyticsTracker.getInstance().logEvent("get_location_failed", param);
                                isCitySupported = false;
                                showCitySelector(isCitySupported);
                            }
                        }
                    } else {
                        // The fused task itself failed. The listener is still registered so that
                        // later pans start searches.
                        map.setOnCameraIdleListener(MapActivity.this);
                        Log.d(TAG, "Current location is null. Using defaults.");
                        Log.e(TAG, "Exception: %s", task.getException());
                        ignoreCameraIdle = false;
                        map.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(defaultLocation, 15f));
                        map.getUiSettings().setMyLocationButtonEnabled(false);
                        EventRecorder.logUserEvent("get_location_failed", new HashMap<String, String>() {{
                            put("get_location_failed_reason", "SDK task get failed");
                        }});
                        Bundle param = new Bundle();
                        param.putString("device_id", AppController.userUid);
                        param.putString("user_id", TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                        param.putString("get_location_failed_reason", "SDK task get failed");
                        AnalyticsTracker.getInstance().logEvent("get_location_failed", param);
                        isCitySupported = false;
                        showCitySelector(isCitySupported);
                    }
                }
            });
        } catch (SecurityException e) {
            // Thrown by getLastLocation when location permission is missing. Only a log entry is
            // made and the camera is not moved.
            Log.e("Exception: %s", e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the city picked on the search screen. When no id extra is present, the id falls
        // back to 0.
        if (requestCode == 1124 && resultCode == RESULT_OK) {
            cityId = data.getIntExtra(SearchCityActivity.Companion.getResultIdKey(), 0);
            cityName = data.getStringExtra(SearchCityActivity.Companion.getResultNameKey());
            // Finds the group that holds the returned dept id. The break leaves only the inner
            // loop, so if the id appears in several groups the last one wins, and -1 means it was
            // not found.
            var index = -1;
            for (int i = 0; i < cityList.size(); i++) {
                var cityBeans = cityList.get(i).getValue();
                for (var j = 0; j < cityBeans.length; j++) {
                    if (cityBeans[j].getDeptId() == cityId) {
                        index = i;
                        break;
                    }
                }
            }
            // When no group matches, the group selection stays unchanged, but the city label and
            // the selected id are still updated.
            if (index != -1) {
                cityList.get(selectedIndex).setSelected(false);
                selectedIndex = index;
                cityList.get(selectedIndex).setSelected(true);
                cityAdapter.setNewData(Arrays.asList(cityList.get(index).getValue()));
                cityIndexAdapter.notifyDataSetChanged();
            }
            cityAdapter.setSelectedDeptId(cityId);
            tvCity.setText(cityName);
            isCitySupported = true;
            hideCitySelector(isCitySupported);
        }
    }

    /**
     * Reverse-geocodes the point and, if the result is not already part of cityName, picks a
     * cached city whose area name contains it, ignoring case. For example, "Springfield" matches
     * an area named "Springfield East".
     */
    private void updateCityByLocation(double latitude, double longitude) {
        String city = parseLocationCityInfo(latitude, longitude);

        if (!TextUtils.isEmpty(city)) {
            LogUtils.logDebugWithTag(TAG, city);

            if (!cityName.toLowerCase().contains(city.toLowerCase())) {
                // The scan does not stop at the first match, because the break leaves only the
                // inner loop. Each later group with a match overwrites the city, so the last match
                // wins.
                var size = cityList.size();
                for (int i = 0; i < size; i++) {
                    int length = cityList.get(i).getValue().length;
                    for (int j = 0; j < length; j++) {
                        if (cityList.get(i).getValue()[j].getAreaName().toLowerCase().contains(city.toLowerCase())) {
                            if (selectedIndex != i) {
                                cityList.get(selectedIndex).setSelected(false);
                                selectedIndex = i;
                                cityList.get(selectedIndex).setSelected(true);
                                cityIndexAdapter.notifyDataSetChanged();
                            }
                            cityId = cityList.get(i).getValue()[j].getDeptId();
                            cityName = cityList.get(i).getValue()[j].getAreaName();
                            tvCity.setText(cityName);
                            cityAdapter.setNewData(Arrays.asList(cityList.get(i).getValue()));
                            cityAdapter.setSelectedDeptId(cityId);
                            break;
                        }
                    }
                }
                // Still no match after the scan. With no city at all the selector is forced open,
                // and otherwise the earlier choice is kept.
                if (!cityName.toLowerCase().contains(city.toLowerCase())) {
                    if (TextUtils.isEmpty(cityName)) {
                        isCitySupported = false;
                        showCitySelector(isCitySupported);
                    } else {
                        LogUtils.logDebugWithTag(TAG, "user selected a unsupported city");
                    }
                }
            }
        } else {
            // Geocoding gave no city. The selector is forced open only if no city has been chosen
            // yet.
            if (TextUtils.isEmpty(cityName)) {
                isCitySupported = false;
                showCitySelector(isCitySupported);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        LogUtils.logDebugWithTag("onCameraIdle", "onCameraIdle");
        if (!ignoreCameraIdle) {
            // Uses the centre the camera settled on as the point for the nearby search.
            cameraTarget = map.getCameraPosition().target;
            presenter.getNearbyPlaces(getString(R.string.maps_api_key), cameraTarget);
        }
        ignoreCameraIdle = false;
    }

    /**
     * Runs a synchronous reverse geocode with the loading indicator shown. It returns the
     * locality, or the admin area when the locality is null, and returns "" when there is no
     * address or an exception.
     */
    private String parseLocationCityInfo(double latitude, double longitude) {
        showLoading();
        // The geocoder is created once and reused. The English locale sets the language of the
        // returned names that are compared with the area names.
        if (geocoder == null) geocoder = new Geocoder(this, Locale.ENGLISH);
        String city = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                LogUtils.logInfo(addresses.get(0).toString());
                if (addresses.get(0).getLocality() != null) {
                    // A locality that is non-null but empty gives "" without falling back to the
                    // admin area.
                    city = !TextUtils.isEmpty(addresses.get(0).getLocality()) ? addresses.get(0).getLocality() : "";
                } else if (addresses.get(0).getAdminArea() != null) {
                    city = !TextUtils.isEmpty(addresses.get(0).getAdminArea()) ? addresses.get(0).getAdminArea() : "";
                }
            } else {
                // An empty address list is tracked and shown to the user. Exceptions below are
                // only tracked.
                trackEvent("EVENT_GEOCODER_ERROR", "addresses is null or addresses size is 0");
                ToastUtils.showCenterToast(MapActivity.this.getString(R.string.geocoding_failed));
            }
        } catch (IOException e) {
            e.printStackTrace();
            trackEvent("EVENT_GEOCODER_EXCEPTION_ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            trackEvent("EVENT_GEOCODER_EXCEPTION_ERROR", e.getMessage());
        }
        LogUtils.logDebugWithTag("parseLocationCityInfo", city);
        hideLoading();
        return city;
    }


    /**
     * Compares the geocoded city with cityName using containment that ignores case. An empty
     * geocode result never counts as outside, because any string contains "".
     */
    private boolean isOutsideSelectedCity(double latitude, double longitude) {
        String city = parseLocationCityInfo(latitude, longitude);
        return !cityName.toLowerCase().contains(city.toLowerCase());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before the permission flow, since every camera and location step
        // uses it.
        map = googleMap;
        // Prompt the user for permission.
        LocationPermissionHelper.showCurrentLocationWithPermissionCheck(MapActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the location permission helper, which decides which of the
        // callbacks below runs.
        LocationPermissionHelper.onRequestPermissionsResult(MapActivity.this, requestCode, grantResults);
    }

    /**
     * Without permission, the camera goes to the default location with a marker and the city
     * selector is forced open. The move still fires an idle event, so a nearby search runs only if
     * the idle listener was registered earlier.
     */
    void onLocationPermissionDenied() {
        trackCustomEvent("denied location permission");
        map.setMyLocationEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        ignoreCameraIdle = false;
        map.moveCamera(CameraUpdateFactory
                .newLatLngZoom(defaultLocation, 15f));
        map.addMarker(new MarkerOptions()
                .title(getString(R.string.default_info_title))
                .position(defaultLocation)
                .snippet(getString(R.string.default_info_snippet)));
        ToastUtils.showCenterToast(getResources().getString(R.string.location_permission_denied));
        isCitySupported = false;
        showCitySelector(isCitySupported);
    }

    /**
     * Permission was denied permanently. The dialog can only be closed with its buttons, and "ok"
     * opens this app's system settings page.
     */
    void onLocationNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Send the user to the settings page to change
                        // permission
                        trackCustomEvent("open setting page to set location permission");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MapActivity.this.startActivity(intent);

                        dialog.cancel();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        trackCustomEvent("choosed never ask for location permission");
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.location_permission_never_ask))
                .show();
    }

    /**
     * Explains the need for location before asking again. The buttons go on with the request or
     * cancel it.
     */
    void showLocationRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.str_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.str_deny, (dialog, button) -> request.cancel())
                .show();
    }

    @Override
    public void onLoadingNearbyPlaces() {
        showLoading();
        tvLoading.setText(getString(R.string.search_for_area_street_name));
        tvLoading.setVisibility(View.VISIBLE);
        rvLocation.setVisibility(View.GONE);
    }

    @Override
    public void onNearbyPlacesLoaded(ArrayList<NearbyPlacesInfo> result) {
        ArrayList<LocationBean> list = new ArrayList<>();
        if (selectedPlace != null) {
            LocationBean item = new LocationBean();
            item.setName(selectedPlace.getName());
            item.setAddress(selectedPlace.getAddress());
            item.setLatitude(selectedPlace.getLatLng().latitude);
            item.setLongitude(selectedPlace.getLatLng().longitude);
            list.add(item);
            selectedPlace = null;
        }
        for (NearbyPlacesInfo info : result) {
            LocationBean item = new LocationBean();
            item.setName(info.getName());
            item.setAddress(info.getVicinity());
            item.setLatitude(info.getGeometry().getLocation().getLat());
            item.setLongitude(info.getGeometry().getLocation().getLng());
            list.add(item);
        }
        locationAdapter.setNewData(list);
        // With no results, the list is left empty and neither the selection nor the camera
        // changes.
        if (list.isEmpty()) {
            return;
        }
        // Pre-selects the first result whose name is contained in the incoming location's name.
        // For example, "Central Park West Gate" selects "Central Park". With no match, entry 0 is
        // selected.
        if (locationBean != null) {
            boolean find = false;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (locationBean.getName().toLowerCase().contains(list.get(i).getName().toLowerCase())) {
                    find = true;
                    locationAdapter.setSelectedPosition(i);
                    rvLocation.scrollToPosition(i);
                    // The move to the selected entry must not start a new search, or the list
                    // would reload and the selection would be lost.
                    ignoreCameraIdle = true;
                    map.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(locationAdapter.getData().get(i).getLatitude(), locationAdapter.getData().get(i).getLongitude()), map.getCameraPosition().zoom));
                    break;
                }
            }
            if (!find) {
                locationAdapter.setSelectedPosition(0);
                rvLocation.scrollToPosition(0);
                ignoreCameraIdle = true;
                map.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(locationAdapter.getData().get(0).getLatitude(), locationAdapter.getData().get(0).getLongitude()), map.getCameraPosition().zoom));
            }
        } else {
            locationAdapter.setSelectedPosition(0);
            rvLocation.scrollToPosition(0);
            ignoreCameraIdle = true;
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(locationAdapter.getData().get(0).getLatitude(), locationAdapter.getData().get(0).getLongitude()), map.getCameraPosition().zoom));
        }
    }

    @Override
    public void onLoadNearbyPlacesFinished() {
        hideLoading();
        tvLoading.setVisibility(View.GONE);
        rvLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ApiException exception) {
        super.showError(exception);
        if (selectedPlace != null) {
            ArrayList<LocationBean> list = new ArrayList<>();
            LocationBean item = new LocationBean();
            item.setName(selectedPlace.getName());
            item.setAddress(selectedPlace.getAddress());
            item.setLatitude(selectedPlace.getLatLng().latitude);
            item.setLongitude(selectedPlace.getLatLng().longitude);
            list.add(item);
            locationAdapter.setNewData(list);
            locationAdapter.setSelectedPosition(0);
            rvLocation.scrollToPosition(0);
            ignoreCameraIdle = true;
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(locationAdapter.getData().get(0).getLatitude(), locationAdapter.getData().get(0).getLongitude()), map.getCameraPosition().zoom));
            selectedPlace = null;
        } else {
            tvLoading.setText(exception.getDisplayMessage());
            rvLocation.setVisibility(View.GONE);
        }
    }
}
