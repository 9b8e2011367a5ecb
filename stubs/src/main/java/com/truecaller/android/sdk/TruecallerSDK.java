// Stand-in for the Truecaller SDK v2 (com.truecaller.android.sdk): no Truecaller app is ever present, so nobody is signed in by it.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) throw new RuntimeException("Please call init() on TruecallerSDK first");
        return instance;
    }

    /** The Truecaller app is never installed here. */
    public boolean isUsable() {
        return false;
    }

    /** No Truecaller app can be started: the callback hears that at once. */
    public void getUserProfile(FragmentActivity activity) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_ACTIVITY_NOT_FOUND));
    }

    /** No consent screen was ever opened, so no result is ours. */
    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
