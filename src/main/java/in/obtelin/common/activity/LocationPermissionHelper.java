/*
 * Checks fine-location permission before MapActivity shows the current location. The check method
 * shows the location at once, passes a rationale prompt a request object, or asks the system. The
 * result method then turns the grant outcome into showing the location, a never-ask-again callback
 * or a denied callback.
 */
package in.obtelin.common.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Drives the fine-location permission flow for MapActivity. Request code 0 links
 * showCurrentLocationWithPermissionCheck to onRequestPermissionsResult.
 */
final class LocationPermissionHelper {

    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    static void showCurrentLocationWithPermissionCheck(@NonNull MapActivity activity) {
        // When permission is already held, the location is shown without any prompt.
        if (PermissionUtils.hasSelfPermissions(activity, locationPermissions)) {
            activity.showCurrentLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            activity.showLocationRationale(new WeakPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 0);
        }
    }

    static void onRequestPermissionsResult(@NonNull MapActivity activity, int requestCode, int[] grantResults) {
        // Results for other request codes belong to other flows and are ignored.
        if (requestCode != 0) return;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.showCurrentLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            activity.onLocationNeverAskAgain();
        } else {
            activity.onLocationPermissionDenied();
        }
    }

    /**
     * Holds the activity weakly so a pending rationale prompt does not keep it alive.
     */
    private static final class WeakPermissionRequest implements PermissionRequest {
        private final WeakReference<MapActivity> activityRef;

        private WeakPermissionRequest(@NonNull MapActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MapActivity activity = activityRef.get();
            // If the activity has been collected, proceeding does nothing rather than prompting
            // from a dead activity.
            if (activity != null) ActivityCompat.requestPermissions(activity, locationPermissions, 0);
        }

        @Override
        public void cancel() {
            MapActivity activity = activityRef.get();
            // Cancelling the rationale is reported the same way as a refused dialog.
            if (activity != null) activity.onLocationPermissionDenied();
        }
    }
}
