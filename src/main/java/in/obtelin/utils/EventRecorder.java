/*
 * Builds JSON log records for several kinds of events and either posts them to the server at once
 * through ApiClient or hands their text to RecordBatchUtils.saveRecordLog, which queues them for a
 * later bulk upload. Heartbeat, startup and user events are always posted directly, and error and
 * NU records are always queued. Module and page-duration records are queued unless the caller asks
 * for sync or their ID is in immediateModularIds. The two static ID lists are filled by
 * RecordBatchUtils.fetchRecordConfig, so records logged before that response arrives follow the
 * default routing. A heartbeat response can also post a notification and set the app badge.
 */
package in.obtelin.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.PushActivity;
import in.obtelin.common.bean.DesktopDigitalBean;
import in.obtelin.net.exception.ApiException;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class EventRecorder {
  /**
   * Resolved once when the class loads and reused as the sound of every notification posted from
   * the heartbeat response.
   */
  private static Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
  /**
   * IDs listed here make logModularEvent (matched by modularId) and logPageDuration (matched by
   * pageId) post the record immediately instead of queuing it; RecordBatchUtils.fetchRecordConfig
   * appends to it.
   */
  public static List<String> immediateModularIds = new ArrayList<>();
  /**
   * Checked in this class only for the entry "ER", which turns off logError;
   * RecordBatchUtils.fetchRecordConfig appends to it.
   */
  public static List<String> closeModularIds = new ArrayList<>();

  static Uri getDefaultRingtoneUri() {
    return defaultRingtoneUri;
  }

  // 心跳日志
  public static void logHeartbeat(int opportunity, Map<String, String> param) {
    // Heartbeat records skip the batch queue and are posted at once. The opportunity code is sent
    // as a string, and a parameter whose value is null or empty is left out of exter rather than
    // sent blank.
    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("log_type", "HB");
    recordObj.addProperty("opportunity", String.valueOf(opportunity));
    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    JsonObject exter = new JsonObject();
    if (param != null) {
      Set<String> keys = param.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          if (!TextUtils.isEmpty(param.get(key))) {
            exter.addProperty(key, param.get(key));
          }
        }
      }
    }
    LogUtils.logInfoArgs("HBLog", "HBLog : opportunity = " + opportunity);
    recordObj.add("exter", exter);
    // The response decides whether to badge or notify; request failures reach the empty onApiError
    // and are dropped.
    ApiClient.getInstance().getApiService().postDesktopDigitalBean(recordObj)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<DesktopDigitalBean>() {
          @Override
          public void onNext(DesktopDigitalBean result) {
            // All four conditions must hold, otherwise the response is ignored: for example, type
            // 1 and badge 3 with role 2 but opportunity 1 posts nothing.
            if (result.getType() == 1 && result.getBadge() > 0 && AppConfig.currentRole == 2 && opportunity == 2) {
              // Only on the one brand matched here is a full notification built with the badge
              // attached; any other device gets just the badge count through
              // ConnectionManager.setBadge, with no notification.
              if ("xiaomi".equals(Build.BRAND.toLowerCase())) {
                NotificationManager notificationManager = (NotificationManager) AppController.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(AppController.appContext, PushActivity.class);
                if (result.getData() != null) {
                  // The payload reaches PushActivity in two forms: re-parsed into string pairs
                  // that are copied as individual extras, and attached whole as entry_type_url.
                  // Any exception while parsing or copying is swallowed, so the whole-JSON extra
                  // is still set.
                  String data = JsonUtils.toJson(result.getData());
                  try {
                    Bundle bundle = new Bundle();
                    Map<String, String> map = new Gson().fromJson(data, new HashMap<String, String>().getClass());
                    Set<String> set = map.keySet();
                    for (String key : set) {
                      bundle.putString(key, map.get(key));
                    }

                    notificationIntent.putExtras(bundle);
                  }catch (Exception e){}
                  notificationIntent.putExtra("entry_type_url", data);
                }
                // Build push notification
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  // On API 26 and later a notification is only shown on an existing channel, so
                  // the channel is created here with the same id the builder uses below.
                  NotificationChannel channel = new NotificationChannel("CHANNEL_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                  notificationManager.createNotificationChannel(channel);
                }
                // AppConfig.unreadCount doubles as the request code so each notification gets its
                // own PendingIntent; FLAG_UPDATE_CURRENT swaps in the new extras if a code
                // repeats.
                PendingIntent pendingIntent = PendingIntent.getActivity(AppController.appContext,
                    AppConfig.unreadCount, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new NotificationCompat.Builder(AppController.appContext, "CHANNEL_ID")
                    .setSmallIcon(R.drawable.obtelin_top_logo, 10000)
                    .setColor(AppController.appContext.getResources().getColor(R.color.color_secondary29))
                    .setLargeIcon(BitmapFactory.decodeResource(AppController.appContext.getResources(), R.drawable.logo_notification))
                    .setContentTitle(result.getTitle())
                    .setContentText(result.getContent())
                    .setAutoCancel(true)
                    .setSound(defaultRingtoneUri)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setNumber(result.getBadge())
                    .build();
                ConnectionManager.setBadge(result.getBadge(), notification);
                // The post-increment uses the same count as the request code above, then advances
                // it so the next notification neither replaces this one nor reuses its
                // PendingIntent. With a count of 5, the request code and id are both 5 and the
                // count becomes 6.
                notificationManager.notify(AppConfig.unreadCount++, notification);
              } else {
                ConnectionManager.setBadge(result.getBadge(), null);
              }
            }

          }

          @Override
          protected void onApiError(ApiException e) {

          }
        });
  }


  public static void logError(String errorType, String message, Map<String, String> param) {
    // Error logging as a whole is switched off when the config lists "ER" as closed; otherwise the
    // record is always queued, never sent at once.
    if (closeModularIds.contains("ER")) {
      return;
    }
    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("log_type", "ER");
    recordObj.addProperty("err_type", errorType);
    recordObj.addProperty("message", message);
    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    JsonObject exter = new JsonObject();
    // As in the heartbeat, null or empty values are dropped from exter.
    if (param != null) {
      Set<String> keys = param.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          if (!TextUtils.isEmpty(param.get(key))) {
            exter.addProperty(key, param.get(key));
          }
        }

      }
    }

    recordObj.add("exter", exter);

    RecordBatchUtils.saveRecordLog(recordObj.toString());
  }

  public static void logNetworkError(String statusCode, String url, String error) {
    // The message is passed as null. Any of the three values that is null or empty never reaches
    // exter because logError filters it: a blank status code yields a record with only url and
    // error.
    logError("networkError", null, new HashMap<String, String>() {{
      put("code", statusCode);
      put("url", url);
      put("error", error);
    }});
  }

  public static String getStoredRecord(String key) {
    // Uses its own "record" preference file, separate from the "log_record" file that holds the
    // batch queue; returns null for a key never stored.
    SharedPreferences preferences = AppController.appContext.getSharedPreferences("record", Context.MODE_PRIVATE);
    return preferences.getString(key, null);
  }

  public static void putStoredRecord(String key, String value) {
    SharedPreferences preferences = AppController.appContext.getSharedPreferences("record", Context.MODE_PRIVATE);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    preferences.edit().putString(key, value).apply();
  }

  public static void logFirebaseEvent(String event) {
    String region = UserSessionManager.getCountryCode();
    Bundle params = new Bundle();
    params.putString("region", region);
    // Goes straight to Firebase Analytics with only the region as a parameter; nothing is queued
    // or sent to the app server.
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppController.appContext);
    firebaseAnalytics.logEvent(event, params);
  }

  public static void logSimpleUserEvent(String event) {
    // Same as logUserEvent with no extra properties.
    logUserEvent(event, null);
  }

  public static void logUserEvent(String event, Map<String, String> properties) {
    // User events are posted at once via postDataStatistics and are not affected by
    // closeModularIds or the batch queue; the response and any error are ignored.
    String region = UserSessionManager.getCountryCode();
    // Short name of the default zone in standard time, since daylight saving is passed as false.
    String zoneId = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    String uid = null;
    String role = "anonymous";
    String loginWay = PreferenceStore.getStringPref("this_login_way", null);
    // The stored user type picks role and uid, ignoring case: R gives recruiter, U gives
    // candidate, and anything else leaves the role anonymous and omits uid.
    if ("R".equalsIgnoreCase(PreferenceStore.getUserTypeKey())) {
      role = "recruiter";
      uid = AppController.userUid;
    } else if ("U".equalsIgnoreCase(PreferenceStore.getUserTypeKey())) {
      role = "candidate";
      uid = AppController.userUid;
    }

    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("eventName", event);
    // These top-level ids are added only when known, so a record may lack any of them.
    if (AppConfig.distinctId != null) {
      recordObj.addProperty("distinctId", AppConfig.distinctId);
    }
    if (AppConfig.privacyUrl != null) {
      recordObj.addProperty("mid", AppConfig.privacyUrl);
    }
    if (uid != null) {
      recordObj.addProperty("uid", uid);
    }
    JsonObject eventProperties = new JsonObject();
    eventProperties.addProperty("appVersion", AppConfig.screenDensityLabel);
    eventProperties.addProperty("appVersionCode", AppConfig.screenDensityDpiText);
    eventProperties.addProperty("manufacturer", Build.MANUFACTURER);
    eventProperties.addProperty("model", Build.MODEL);
    eventProperties.addProperty("os", "android");
    eventProperties.addProperty("os_version", Build.VERSION.RELEASE);
    eventProperties.addProperty("os_api_level", Build.VERSION.SDK_INT);
    eventProperties.addProperty("build_type", "release");
    eventProperties.addProperty("role", role);
    eventProperties.addProperty("region", region);
    // Falls back to an empty string when no id is stored.
    eventProperties.addProperty("androidId", (String) PreferenceStore.getValue("pref_androidid", "key_androidid", ""));
    if (loginWay != null) {
      eventProperties.addProperty("loginWay", loginWay);
    }

    if (zoneId != null) {
      eventProperties.addProperty("zone", zoneId);
    }

    // Caller properties are added last, so a key such as role replaces the built-in value. Null
    // values are skipped, but empty strings are kept.
    if (properties != null) {
      for (String key : properties.keySet()) {
        if (properties.get(key) != null) {
          eventProperties.addProperty(key, properties.get(key));
        }
      }
    }
    recordObj.add("properties", eventProperties);
    LogUtils.logInfoArgs("RecordUtils", recordObj.toString());
    ApiClient.getInstance().getApiService().postDataStatistics(recordObj)
        .compose(ApiRequests.jsonTransformer())
        .subscribe(new ApiErrorObserver<JsonObject>() {
          @Override
          public void onNext(JsonObject result) {

          }

          @Override
          protected void onApiError(ApiException e) {

          }

        });
  }

  // 各模块日志
  public static void logModularEvent(boolean sync, String logType, String pageId, String modularId, Map<String, String> param) {
    // Unlike heartbeat, error and NU records, every parameter key is kept here, with a null or
    // empty value sent as an empty string.
    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("log_type", logType);
    recordObj.addProperty("page_id", pageId);
    recordObj.addProperty("modular_id", modularId);
    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    JsonObject exter = new JsonObject();
    if (param != null) {
      Set<String> keys = param.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          if (!TextUtils.isEmpty(param.get(key))) {
            exter.addProperty(key, param.get(key));
          } else {
            exter.addProperty(key, "");
          }
        }
      }
    }
    recordObj.add("exter", exter);
    LogUtils.logInfoArgs("New_Record", recordObj.toString());

    // Posted immediately when the caller asks for sync or the server config lists this modularId;
    // otherwise queued for the next bulk upload.
    if (sync || immediateModularIds.contains(modularId)) {
      ApiClient.getInstance().getApiService().postDataEvent(recordObj)
          .compose(ApiRequests.jsonTransformer())
          .subscribe();
    } else {
      RecordBatchUtils.saveRecordLog(recordObj.toString());
    }
  }

  // App 启动信息
  public static void logStartUp(String logType, String asaqId, int startType, long duringTime, long loadingTime,
                                String entryType, String entryTypeUrl, String entryEventType) {
    // Same as logStartUpDetails with no scenario name.
    logStartUpDetails(logType, asaqId, startType, duringTime, loadingTime, entryType, entryTypeUrl, entryEventType, null);

  }

  public static void logStartUpDetails(String logType, String asaqId, int startType, long duringTime, long loadingTime,
                                       String entryType, String entryTypeUrl, String entryEventType, String entryScenarioName) {
    // Startup records are always posted at once, never queued.
    String macAddr = DeviceInfo.getMacAddress(AppController.appContext);

    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("mac", macAddr);
    recordObj.addProperty("log_type", logType);
    recordObj.addProperty("channel", AppConfig.sourcePlatform);
    recordObj.addProperty("start_type", startType);
    recordObj.addProperty("asaq_id", asaqId);
    recordObj.addProperty("entry_type", entryType);
    recordObj.addProperty("entry_type_url", entryTypeUrl);
    recordObj.addProperty("entry_event_type", entryEventType);
    recordObj.addProperty("during_time", duringTime);
    recordObj.addProperty("loading_time", loadingTime);
    recordObj.addProperty("build_type", "release");
    recordObj.addProperty("entry_scenario_name", entryScenarioName);

    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    recordObj.addProperty("mac", DeviceInfo.getMacAddress(AppController.appContext));
    LogUtils.logInfoArgs("startUpLog", recordObj.toString());
    ApiClient.getInstance().getApiService().postDataEvent(recordObj)
        .compose(ApiRequests.jsonTransformer())
        .subscribe();
  }

  // 页面时长日志
  public static void logPageDuration(boolean sync, String logType, String pageId, String pvpdId, long duringTime, Map<String, String> param) {

    // Without a page id nothing is recorded or queued.
    if (pageId == null) {
      return;
    }

    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("log_type", logType);
    recordObj.addProperty("page_id", pageId);
    recordObj.addProperty("pvpd_id", pvpdId);
    recordObj.addProperty("during_time", duringTime);
    // refer_page_id is the page of the previous PD record, read before it is updated below. A PD
    // for page A followed by one for page B gives B's record a refer_page_id of A.
    recordObj.addProperty("refer_page_id", AppConfig.termsUrl);
    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    // Only PD records move the referrer forward; other log types leave it unchanged.
    if ("PD".equals(logType)) {
      AppConfig.termsUrl = pageId;
    }
    JsonObject exter = new JsonObject();
    if (param != null) {
      Set<String> keys = param.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          if (!TextUtils.isEmpty(param.get(key))) {
            exter.addProperty(key, param.get(key));
          } else {
            exter.addProperty(key, "");
          }

        }
      }
    }
    recordObj.add("exter", exter);
    LogUtils.logInfoArgs("New_Record", recordObj.toString());
    // Routing matches logModularEvent, but here the page id is looked up in the same immediate
    // list.
    if (sync || immediateModularIds.contains(pageId)) {
      ApiClient.getInstance().getApiService().postDataEvent(recordObj)
          .compose(ApiRequests.jsonTransformer())
          .subscribe();
    } else {
      RecordBatchUtils.saveRecordLog(recordObj.toString());
    }
  }

  // NU 日志
  public static void logNuEvent(String nuId, String pageId, Map<String, String> param) {
    // NU records are always queued and, as in the heartbeat, drop null or empty parameter values;
    // closeModularIds is not consulted.
    JsonObject recordObj = new JsonObject();
    recordObj.addProperty("log_type", "NU");
    recordObj.addProperty("nu_id", nuId);
    recordObj.addProperty("log_id", StringHelper.generateUuid());
    recordObj.addProperty("event_ts", System.currentTimeMillis());
    recordObj.addProperty("page_id", pageId);

    JsonObject exter = new JsonObject();
    if (param != null) {
      Set<String> keys = param.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          if (!TextUtils.isEmpty(param.get(key))) {
            exter.addProperty(key, param.get(key));
          }
        }

      }
    }
    recordObj.add("exter", exter);

    RecordBatchUtils.saveRecordLog(recordObj.toString());

  }

}
