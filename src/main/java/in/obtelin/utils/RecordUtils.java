/*
 * Sends analytics records to the backend. Page and module events get a fresh log_id and timestamp
 * and are either posted through the account API's postDataEvent or queued with RecordBatchUtils;
 * heartbeat and startup events are always posted at once. trackEventWithProps posts a separate
 * statistics event enriched with device, role and region data, logFirebaseEvent forwards a name to
 * Firebase Analytics, and putRecord/getRecord keep strings in a private preferences file named
 * record. The static AppConfig.termsUrl links page events: a PD event stores its page id there and
 * later page events report it as their referrer.
 */
package in.obtelin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Builds tracking records as JSON and either uploads them at once or hands them to
 * RecordBatchUtils.saveRecordLog.
 */
public class RecordUtils {
    /**
     * Ids whose events skip batching and post at once: logPageView matches them against pageId,
     * logModuleRecord against modularId. Public and mutable, so callers add to it directly.
     */
    public static List<String> excludedIds = new ArrayList<>();

    //PV
    public static void logPageView(boolean immediate, String logType,
                                   String pageId, String pvpdId, long duringTime, Map<String, String> exter) {
        // A null page id drops the event silently; module records have no such check.
        if (pageId == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("log_type", logType);
        jsonObject.addProperty("page_id", pageId);
        jsonObject.addProperty("pvpd_id", pvpdId);
        jsonObject.addProperty("during_time", duringTime);
        // The referrer is read before a PD event below overwrites termsUrl, so it holds the
        // previous PD page: a PD for page A then a PV for page B gives B a refer_page_id of A.
        jsonObject.addProperty("refer_page_id", AppConfig.termsUrl);   //Get the parent page ID
        jsonObject.addProperty("log_id", StringHelper.generateUuid());
        jsonObject.addProperty("event_ts", System.currentTimeMillis());

        //When the event type is PD, store the current ID in a static variable
        if ("PD".equals(logType)) {
            AppConfig.termsUrl = pageId;
        }

        JsonObject exterJson = new JsonObject();
        if (exter != null) {
            Set<String> keys = exter.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Null or empty values are written as empty strings, so every supplied key
                    // appears in exter.
                    if (!TextUtils.isEmpty(exter.get(key))) {
                        exterJson.addProperty(key, exter.get(key));
                    } else {
                        exterJson.addProperty(key, "");
                    }
                }
            }
        }

        jsonObject.add("exter", exterJson);
        LogUtils.logInfoArgs("New_Record", jsonObject.toString());
        // Immediate or excluded events are posted now without reading the response; the rest go to
        // the batch store as a JSON string.
        if (immediate || excludedIds.contains(pageId)) {
            ApiClient.getInstance()
                    .getAccountApi()
                    .postDataEvent(jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe();
        } else {
            RecordBatchUtils.saveRecordLog(jsonObject.toString());
        }
    }

    /**
     * Module view event tracking reporting
     */
    public static void logModuleRecord(boolean immediate, String logType,
                                       String pageId, String modularId, Map<String, String> exter) {
        // Builds the same envelope as logPageView but without during_time, pvpd_id or referrer,
        // and leaves termsUrl untouched.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("log_type", logType);
        jsonObject.addProperty("page_id", pageId);
        jsonObject.addProperty("modular_id", modularId);
        jsonObject.addProperty("log_id", StringHelper.generateUuid());
        jsonObject.addProperty("event_ts", System.currentTimeMillis());

        JsonObject exterJson = new JsonObject();
        if (exter != null) {
            Set<String> keys = exter.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    if (!TextUtils.isEmpty(exter.get(key))) {
                        exterJson.addProperty(key, exter.get(key));
                    } else {
                        exterJson.addProperty(key, "");
                    }
                }
            }
        }

        jsonObject.add("exter", exterJson);
        LogUtils.logInfoArgs("New_Record", jsonObject.toString());
        // Here exclusion is keyed on the module id, not the page id.
        if (immediate || excludedIds.contains(modularId)) {
            ApiClient.getInstance()
                    .getAccountApi()
                    .postDataEvent(jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe();
        } else {
            RecordBatchUtils.saveRecordLog(jsonObject.toString());
        }
    }

    //Heartbeat event tracking reporting
    public static void logHeartbeat(int opportunity, Map<String, String> exter) {
        // Heartbeats are always posted at once, never batched nor logged locally.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("log_type", "HB");
        // The opportunity number is sent as a string, e.g. 3 becomes "3".
        jsonObject.addProperty("opportunity", String.valueOf(opportunity));
        jsonObject.addProperty("log_id", StringHelper.generateUuid());
        jsonObject.addProperty("event_ts", System.currentTimeMillis());

        JsonObject exterJson = new JsonObject();
        if (exter != null) {
            Set<String> keys = exter.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Unlike page and module records, null or empty values are left out rather
                    // than sent as empty strings.
                    if (!TextUtils.isEmpty(exter.get(key))) {
                        exterJson.addProperty(key, exter.get(key));
                    }
                }
            }
        }
        jsonObject.add("exter", exterJson);

        ApiClient.getInstance()
                .getAccountApi()
                .postDataEvent(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }

    /**
     * Startup log
     */
    public static void logStartupDetail(String logType, String asaqId, int startType, long duringTime, long loadingTime,
                                        String entryType, String entryTypeUrl, String entryEventType, String entryName) {

        // Startup events are always posted at once, never batched; build_type is fixed to release.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mac", DeviceInfo.getMacAddress(AppController.appContext));
        jsonObject.addProperty("log_type", logType);
        jsonObject.addProperty("channel", AppConfig.sourcePlatform);
        jsonObject.addProperty("start_type", startType);
        jsonObject.addProperty("asaq_id", asaqId);
        jsonObject.addProperty("entry_type", entryType);
        jsonObject.addProperty("entry_type_url", entryTypeUrl);
        jsonObject.addProperty("entry_event_type", entryEventType);
        jsonObject.addProperty("during_time", duringTime);
        jsonObject.addProperty("loading_time", loadingTime);
        jsonObject.addProperty("build_type", "release");
        jsonObject.addProperty("entry_scenario_name", entryName);

        jsonObject.addProperty("log_id", StringHelper.generateUuid());
        jsonObject.addProperty("event_ts", System.currentTimeMillis());

        jsonObject.addProperty("mac", DeviceInfo.getMacAddress(AppController.appContext));

        LogUtils.logInfoArgs("startUpLog", jsonObject.toString());
        ApiClient.getInstance()
                .getAccountApi()
                .postDataEvent(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }

    //Startup log tracking reporting
    public static void logStartup(String logType, String asaqId, int startType, long duringTime, long loadingTime,
                                  String entryType, String entryTypeUrl, String entryEventType) {
        // Same as logStartupDetail with no scenario name.
        logStartupDetail(logType, asaqId, startType, duringTime, loadingTime, entryType, entryTypeUrl, entryEventType, null);
    }

    public static void logFirebaseEvent(String eventName) {
        Bundle bundle = new Bundle();
        // Every Firebase event carries only the region code as a parameter.
        bundle.putString("region", UserUtils.getRegionCode());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppController.appContext);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void putRecord(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory value is updated at once, so a
        // getRecord right after sees it.
        AppController.appContext.getSharedPreferences("record", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getRecord(String key) {
        // Returns null when the key was never stored.
        return AppController.appContext.getSharedPreferences("record", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void trackEvent(String eventName) {
        // Sends the statistics event with no extra properties.
        trackEventWithProps(eventName, null);
    }

    /**
     * Identity fields sit at the top level of the event and device and user details are nested
     * under properties.
     */
    public static void trackEventWithProps(String eventName, Map<String, String> extra) {

        String marketKey = UserUtils.getRegionCode();
        TimeZone tz = TimeZone.getDefault();
        // Short, non-daylight name of the device's default time zone.
        String zone = tz.getDisplayName(false, TimeZone.SHORT);

        String loginWay = PreferenceStore.getStringPref("this_login_way", null);
        String role = "anonymous";
        String uid = null;
        // User type R maps to recruiter and U to candidate, case-insensitively; any other value
        // leaves role anonymous and sends no uid.
        if ("R".equalsIgnoreCase(PreferenceStore.getUserTypeKey())) {
            uid = AppController.userUid;
            role = "recruiter";
        } else if ("U".equalsIgnoreCase(PreferenceStore.getUserTypeKey())) {
            uid = AppController.userUid;
            role = "candidate";
        }

        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("eventName", eventName);
        // distinctId, mid and uid are added only when set, so a missing value omits the key
        // instead of sending null.
        if (AppConfig.distinctId != null) {
            eventJson.addProperty("distinctId", AppConfig.distinctId);
        }
        if (AppConfig.privacyUrl != null) {
            eventJson.addProperty("mid", AppConfig.privacyUrl);
        }
        if (uid != null) {
            eventJson.addProperty("uid", uid);
        }
        JsonObject propertiesJson = new JsonObject();
        propertiesJson.addProperty("appVersion", AppConfig.screenDensityLabel);
        propertiesJson.addProperty("appVersionCode", AppConfig.screenDensityDpiText);
        propertiesJson.addProperty("manufacturer", Build.MANUFACTURER);
        propertiesJson.addProperty("model", Build.MODEL);

        propertiesJson.addProperty("os", "android");
        propertiesJson.addProperty("os_version", Build.VERSION.RELEASE);
        propertiesJson.addProperty("os_api_level", Build.VERSION.SDK_INT);
        propertiesJson.addProperty("build_type", "release");

        propertiesJson.addProperty("role", role);
        propertiesJson.addProperty("region", marketKey);
        propertiesJson.addProperty("androidId", (String) PreferenceStore.getValue("pref_androidid", "key_androidid", ""));
        if (loginWay != null) {
            propertiesJson.addProperty("loginWay", loginWay);
        }
        if (zone != null) {
            propertiesJson.addProperty("zone", zone);
        }
        // Extra entries are added last, so a key such as role or region replaces the built-in
        // value; null values are skipped, empty ones are kept.
        if (extra != null) {
            for (String key : extra.keySet()) {
                if (extra.get(key) != null) {
                    propertiesJson.addProperty(key, extra.get(key));
                }
            }
        }

        eventJson.add("properties", propertiesJson);

        LogUtils.logInfoArgs(RecordUtils.class.getSimpleName(), eventJson.toString());
        // Posted to the statistics endpoint, not postDataEvent; the observer's error and result
        // callbacks do nothing.
        ApiClient.getInstance().getAccountApi().postDataStatistics(eventJson)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException apiException) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                    }
                });
    }
}
