/*
 * Logs Firebase Analytics events through one lazily created shared instance, whose constructor
 * stores the FirebaseAnalytics handle that every logging method and setUserId use. logSimpleEvent
 * is the only method that cleans the event name first; logEvent, logContentEvent and logScreenView
 * pass their names to Firebase unchanged.
 */
package app.common.screen;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.obtelin.app.AppController;

public class AnalyticsTracker {
    /** 埋点实例对象 */
    private static volatile AnalyticsTracker instance;

    /** 埋点信息对象 */
    private static FirebaseAnalytics analytics;
    private AnalyticsTracker() {
        // The handle is kept in a static field but set only here, so it is null until getInstance
        // has run once.
        analytics = FirebaseAnalytics.getInstance(AppController.getAppContext());
    }

    /**
     * Double-checked locking on the class with a volatile field builds the instance at most once,
     * even when several threads call this at the same moment.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }

        return instance;
    }

    /** 名称规范化 */
    private String sanitizeEventName(String s) {
        // A null or empty name is returned unchanged.
        String sanitized = s;
        if (!TextUtils.isEmpty(sanitized)) {
            // A name that does not start with a letter gets a leading "K", so "9lives" becomes
            // "K9lives".
            if (!Character.isLetter(sanitized.charAt(0))) {
                sanitized = "K" + sanitized;
            }
            // The cut comes after the prefix, so the result never exceeds 40 characters.
            if (sanitized.length() > 40) {
                sanitized = sanitized.substring(0, 40);
            }
            for (int i = 0; i < sanitized.length(); i++) {
                if (!Character.isLetterOrDigit(sanitized.charAt(i)) && sanitized.charAt(i) != '_') {
                    // String.replace changes every occurrence of that character at once, so "K1
                    // a-b" becomes "K1_a_b".
                    sanitized = sanitized.replace(sanitized.charAt(i), '_');
                }
            }
        }
        return sanitized;
    }

    public void logEvent(String eventName, Bundle bundle) {
        Bundle bundleEvent = bundle;
        if(bundleEvent == null) {
            bundleEvent = new Bundle();
        }

        analytics.logEvent(eventName, bundleEvent);
    }

    public void logContentEvent(String screenName, String content) {
        Bundle params = new Bundle();
        params.putString("content", content);
        analytics.logEvent(screenName, params);
    }

    public void logScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        analytics.logEvent("screen_view", params);
    }

    public void logSimpleEvent(String eventName) {
        // Sends the cleaned name with an empty "content" parameter.
        logContentEvent(sanitizeEventName(eventName), "");
    }

    /**
     * 设置 Firebase 的用户标识.
     *
     * @param appuid String 用户唯一标识
     */
    public void setUserId(String appuid) {
        analytics.setUserId(appuid);
    }
}
