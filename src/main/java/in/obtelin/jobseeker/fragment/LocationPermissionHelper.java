/*
 * Runs the fine-location permission flow for JobseekerMainListFragment. requestLocationPermission
 * fetches the current place at once if the permission is held; otherwise it shows the fragment's
 * rationale or requests the permission with code 0. handlePermissionResult takes the answer for
 * code 0 and either fetches the place, shows the settings dialog, or falls back to location
 * search. The rationale callback holds the fragment weakly and does nothing once the fragment has
 * been collected.
 */
package in.obtelin.jobseeker.fragment;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    /**
     * getLocationPermissions returns this array itself, not a copy, so a caller that changes it
     * also changes every later check and request.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    static void requestLocationPermission(@NonNull JobseekerMainListFragment fragment){
        FragmentActivity requireActivity = fragment.requireActivity();
        if(PermissionUtils.hasSelfPermissions(requireActivity,locationPermissions)){
            fragment.fetchCurrentPlace();
        }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, locationPermissions)) {
            fragment.showLocationPermissionRationale(new WeakPermissionCallback(fragment));
        } else {
            // Request code 0 must stay equal to the code checked in handlePermissionResult and to
            // the one used in WeakPermissionCallback.proceed.
            fragment.requestPermissions(locationPermissions, 0);
        }
    }
    static void handlePermissionResult(
            @NonNull JobseekerMainListFragment fragment,
            int requestCode,
            int[] grantResults) {

        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.fetchCurrentPlace();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, locationPermissions)) {
                // Denied without a rationale to show: point the user to the settings
                fragment.showPermissionSettingsDialog();

            } else {
                // Reached when the permission is denied but a rationale can still be shown, so the
                // user continues with a manual location search.
                fragment.openLocationSearch();

            }
        }

    }

    static String[] getLocationPermissions(){
        return locationPermissions;
    }

    private static final class WeakPermissionCallback implements PermissionRequest {

        private WeakPermissionCallback(
                @NonNull JobseekerMainListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private final WeakReference<JobseekerMainListFragment> fragmentRef;

        @Override
        public void proceed() {
            JobseekerMainListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(getLocationPermissions(), 0);
        }

        @Override
        public void cancel() {
            JobseekerMainListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.openLocationSearch();
        }
    }
}
