/*
 * Wraps Firebase Analytics in a lazily created singleton. Its private constructor fetches the
 * FirebaseAnalytics instance from the application context into a static field, and every logging
 * method uses that field. Only logEventSimple cleans the event name, then logs it with an empty
 * "content" parameter; the other methods pass names through unchanged.
 */
package in.obtelin.helpers.platform;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.obtelin.app.AppController;

public class AnalyticsHelper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AnalyticsHelper instance;

    private static FirebaseAnalytics analytics;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    private AnalyticsHelper() {
        analytics = FirebaseAnalytics.getInstance(AppController.getAppContext());
    }

    /**
     * Null or empty names come back unchanged. The "K" prefix is added before the cut to 40
     * characters. Every occurrence of a character other than a letter, digit or underscore then
     * becomes '_', so "1-a b" turns into "K1_a_b".
     */
    private String sanitizeEventName(String name) {

        if (TextUtils.isEmpty(name)) return name;

        if (!Character.isLetter(name.charAt(0))) {
            name = "K" + name;
        }

        if (name.length() > 40) {
            name = name.substring(0, 40);
        }

        for (int i = 0; i < name.length(); i++) {
            if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_') {
                name = name.replace(name.charAt(i), '_');
            }
        }

        return name;
    }

    public void logEventSimple(String eventName) {
        logEventWithContent(sanitizeEventName(eventName), "");
    }

    public void logEvent(String event, Bundle config) {
        if (config == null) {
            config = new Bundle();
        }
        analytics.logEvent(event, config);
    }

    public void logEventWithContent(String event, String content) {
        Bundle params = new Bundle();
        params.putString("content", content);
        analytics.logEvent(event, params);
    }

    public void logScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        analytics.logEvent("screen_view", params);
    }

    public void setUserId(String userId) {
        analytics.setUserId(userId);
    }
}
