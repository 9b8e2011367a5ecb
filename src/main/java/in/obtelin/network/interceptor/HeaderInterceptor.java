/*
 * Adds a fixed set of identifying headers to every outgoing OkHttp request. They carry time, app
 * and OS versions, device and screen details, locale, region, role, network type and time zone,
 * plus tokens and the user id when present. intercept passes the request through addHeaders and
 * then on down the chain. addHeaders also gathers request parameters, query values for GET and
 * form fields for POST, PUT, DELETE and PATCH, and joins them into a sorted string through the
 * public buildUrlWithParams helper.
 */
package in.obtelin.network.interceptor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.utils.AppUtils2;
import in.obtelin.utils.DeviceInfo;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.UserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Returns null for a missing body, a body that is not a form, or an empty form. Otherwise it
     * maps each field name to its value, with a null value stored as "". For a repeated name, the
     * last value wins.
     */
    private static Map<String, String> getFormParams(Request request) {
        RequestBody body;
        FormBody formBody;
        try {
            body = request.body();
            formBody = (FormBody) body;
        } catch (ClassCastException e) {
            formBody = null;
        }

        Map<String, String> map = null;
        if (null != formBody) {
            int size = formBody.size();
            if (size > 0) {
                map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(formBody.name(i), null == formBody.value(i) ? "" : formBody.value(i));
                }
            }
        }

        return map;
    }

    /**
     * OkHttp returns an empty set, not null, when there is no query, so the result is then an
     * empty map. queryParameter gives only the first value of a repeated key: "?a=1&a=2" yields
     * a=1.
     */
    private static Map<String, String> getQueryParams(Request request) {
        HttpUrl url = request.url();
        Set<String> names = url.queryParameterNames();
        Map<String, String> map = null;
        if (names != null) {
            Iterator<String> iterator = names.iterator();
            map = new HashMap<>();

            int index = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = url.queryParameter(key);
                if (value == null) {
                    value = "";
                }
                map.put(key, value);
                index++;
            }
        }
        return map;
    }

    @SuppressLint("HardwareIds")
    private Request addHeaders(Request request) {
        String requestMethod = request.method();
        // Starting from the request's own headers means Builder.add appends. A header the caller
        // already set under the same name is kept next to the new one.
        Headers.Builder builder = request.headers().newBuilder();
        //首先应该判断是什么请求，是GET or POST
        Map<String, String> params = getRequestParams(request);
        String splitParams = buildUrlWithParams(request.url().toString(), params);


        // Read at each interception, so a retried request carries a fresh timestamp.
        builder.add("X-Timestamp", "" + System.currentTimeMillis());
        builder.add("X-AppVersion", "" + AppUtils2.getAppVersionName(AppController.appContext));
        builder.add("X-OS", "android");
        builder.add("X-OSVersion", "" + Build.VERSION.RELEASE);
        builder.add("X-BundleId", "" + AppController.appContext.getPackageName());
        // The ID token and FCM token headers are skipped when empty, because Headers.Builder
        // rejects a null value.
        if (!TextUtils.isEmpty(AppConfig.accessToken)) {
            builder.add("X-IDToken", "" + AppConfig.accessToken);
        }
        builder.add("X-DeviceId", "" + Settings.Secure.getString(AppController.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        builder.add("X-Model", "" + Build.MODEL);
        builder.add("X-Brand", "" + Build.MANUFACTURER);
        builder.add("X-WidthPixels", "" + AppConfig.screenWidth);
        builder.add("X-HeightPixels", "" + AppConfig.screenHeight);
        builder.add("X-Dpi", "" + AppConfig.screenDensityDpi);
        // A fixed string, sent without being read from the installed package.
        builder.add("X-AppVersionCode", "204");
        builder.add("X-Api", "" + Build.VERSION.SDK_INT);
        builder.add("X-Mac", DeviceInfo.getMacAddress(AppController.appContext));
        builder.add("X-Language", "" + Locale.getDefault().toString());
        if (!TextUtils.isEmpty(AppConfig.fcmToken)) {
            builder.add("X-FcmToken", "" + AppConfig.fcmToken);
        }
        builder.add("X-Region", UserUtils.getRegionCode());
        builder.add("X-Role", String.valueOf(AppConfig.currentRole));
        // When no advertising ID is stored, the header carries "user_reject" in place of an empty
        // value.
        builder.add("X-Google_AdId", TextUtils.isEmpty(AppConfig.googleAdId) ? "user_reject" : AppConfig.googleAdId);
        // Reads the same preference twice: once to test it, then to send it. The header is omitted
        // when the value is empty.
        if (!TextUtils.isEmpty((String) PreferenceStore.getValue("pref_androidid", "key_androidid", ""))) {
            builder.add("X-AndroidId", (String) PreferenceStore.getValue("pref_androidid", "key_androidid", ""));
        }
        builder.add("X-Channel", AppConfig.sourcePlatform);
        builder.add("X-NetworkType", String.valueOf(NetworkConnectivity.getNetworkType(AppController.appContext)));
        builder.add("X-Timezone", TimeZone.getDefault().getID());
        String uid = AppController.userUid;
        if (uid != null) {
            builder.add("X-Uid", uid);
        }
        // Both branches only replace the headers. For GET, the URL is rebuilt with the same
        // contents.
        if ("GET".equals(requestMethod)) {
            return request.newBuilder().headers(builder.build()).url(request.url().newBuilder().build()).build();
        } else {
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.headers(builder.build());
            return newBuilder.build();
        }
    }

    public static String buildUrlWithParams(String baseUrl, Map<String, String> params) {
        if (StringHelper.isNullOrEmpty(baseUrl))
            return baseUrl;

        if (params == null || params.size() == 0) return baseUrl;


        params = StringHelper.toSortedMap(params);
        String splitParams = "";
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            splitParams += entry.getKey() + "=" + entry.getValue();
            index++;
            if (index < params.size()) {
                splitParams += "&";
            }
        }
        return baseUrl + "?" + splitParams;
    }

    /**
     * Returns null for HEAD and any other method, and for write methods whose body is not a
     * FormBody, such as JSON. Callers must therefore handle null.
     */
    public static Map<String, String> getRequestParams(Request request) {
        String method = request.method();
        if ("GET".equals(method)) {
            return getQueryParams(request);
        } else if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method) || "PATCH".equals(method)) {
            // maybe RequestBody has so many types,however, although we can't get the params,the application can still run.
            if (request.body() instanceof FormBody) {
                return getFormParams(request);
            }
        }

        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Every request through this client gets the headers before any later interceptor, such as
        // the logger, sees it.
        Request newRequest = addHeaders(chain.request());
        if (newRequest != null) {
            return chain.proceed(newRequest);
        } else {
            throw new RuntimeException("Request返回值不能为空");
        }
    }
}
