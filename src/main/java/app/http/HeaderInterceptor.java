/*
 * OkHttp interceptor that copies each outgoing request and appends a fixed set of X- headers
 * before passing it down the chain. The headers describe the app build, device, screen, locale,
 * network, user role and session. intercept calls addHeaders, which reads global state from
 * AppController, AppConfig, PreferenceStore and UserSessionManager at request time, so the headers
 * reflect whatever those hold when the call runs. extractParams and its two readers turn GET query
 * parameters, or the form body of a POST, PUT, DELETE or PATCH, into a name-to-value map.
 */
package app.http;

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
import in.obtelin.utils.UserSessionManager;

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
import okhttp3.Response;

@SuppressWarnings("deprecation")
public class HeaderInterceptor implements Interceptor {

    /**
     * Returns null when the body is not a FormBody. Otherwise each field name maps to its value,
     * with a null value stored as an empty string. A repeated name keeps its last value, so
     * a=1&a=2 yields a -> 2.
     */
    private static Map<String, String> readFormParams(Request request) {
        FormBody body;
        Map<String, String> params = null;
        // The cast is guarded so that a non-form body ends up as null rather than throwing
        // ClassCastException.
        try {
            body = (FormBody) request.body();
        } catch (ClassCastException ignored) {
            body = null;
        }
        if (body != null) {
            int formSize = body.size();
            // The map is created only for a non-empty form, so a form with no fields also returns
            // null, not an empty map.
            if (formSize > 0) {
                params = new HashMap<>();
            }
            for (int i = 0; i < formSize; i++) {
                params.put(body.name(i), body.value(i) == null ? "" : body.value(i));
            }
        }
        return params;
    }


    /**
     * Walks the parameters by index, so every occurrence is visited and a repeated name keeps its
     * last value: ?q=a&q=b gives q -> b. A parameter without a value maps to an empty string.
     * Whenever the name set is non-null a map is returned, and it is empty when querySize() is 0.
     */
    private static Map<String, String> readQueryParams(Request request) {
        HttpUrl url = request.url();
        Set<String> listNames = url.queryParameterNames();
        Map<String, String> result = null;
        int index = 0;
        if (listNames != null) {
            Iterator<String> nameIterator = listNames.iterator();
            result = new HashMap<>();

            while (index < url.querySize()) {
                String name = url.queryParameterName(index);
                String value = url.queryParameterValue(index);
                result.put(name, value != null ? value : "");

                index++;
            }
        }
        return result;
    }

    /**
     * Builds a copy of the request whose headers are the original ones plus those below.
     * Headers.Builder.add appends, so a header already on the request gains a second value rather
     * than being replaced.
     */
    @SuppressLint("HardwareIds")
    private Request addHeaders(Request originalRequest) {
        String methodType = originalRequest.method();
        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();
        extractParams(originalRequest);

        // Epoch milliseconds taken when the request passes through this interceptor, not when it
        // was created.
        headerBuilder.add("X-Timestamp", "" + System.currentTimeMillis());
        headerBuilder.add("X-AppVersion", "" + AppUtils2.getAppVersionName(AppController.appContext));
        headerBuilder.add("X-OS", "android");
        headerBuilder.add("X-OSVersion", Build.VERSION.RELEASE + "");
        headerBuilder.add("X-BundleId", AppController.appContext.getPackageName() + "");
        // The optional values (ID token, FCM token, stored Android ID, uid) are added only when
        // non-empty or non-null, so the server may receive any subset of them.
        String fbToken = PreferenceStore.getStringPref("token", null);
        if (!TextUtils.isEmpty(fbToken)) {
            headerBuilder.add("X-IDToken", fbToken);
        }
        // Concatenating with "" turns a null Settings value into the text "null" rather than a
        // null header value.
        headerBuilder.add("X-DeviceId", "" + Settings.Secure.getString(AppController.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        headerBuilder.add("X-Model", Build.MODEL + "");
        headerBuilder.add("X-Brand", Build.MANUFACTURER + "");
        headerBuilder.add("X-WidthPixels", AppConfig.screenWidth + "");
        headerBuilder.add("X-HeightPixels", AppConfig.screenHeight + "");
        headerBuilder.add("X-Dpi", AppConfig.screenDensityDpi + "");
        headerBuilder.add("X-AppVersionCode", "248");
        headerBuilder.add("X-Api", Build.VERSION.SDK_INT + "");
        headerBuilder.add("X-Mac", DeviceInfo.getMacAddress(AppController.appContext));

        headerBuilder.add("X-Language", Locale.getDefault().toString() + "");

        if (!TextUtils.isEmpty(AppConfig.fcmToken)) {
            headerBuilder.add("X-FcmToken", AppConfig.fcmToken + "");
        }

        headerBuilder.add("X-Region", UserSessionManager.getCountryCode());
        // The stored user type maps as follows: "R" becomes 1, "U" becomes 2, and anything else,
        // including null, becomes 0.
        int role;
        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            role = 1;
        } else if ("U".equals(PreferenceStore.getUserTypeKey())) {
            role = 2;
        } else {
            role = 0;
        }

        headerBuilder.add("X-Role", String.valueOf(role));
        String androidId = (String) PreferenceStore.getValue("pref_androidid", "key_androidid", "");
        if(!TextUtils.isEmpty(androidId)){
            headerBuilder.add("X-AndroidId", androidId);
        }
        headerBuilder.add("X-Channel", AppConfig.sourcePlatform);
        headerBuilder.add("X-NetworkType", String.valueOf(NetworkConnectivity.getNetworkType(AppController.appContext)));
        headerBuilder.add("X-Timezone", TimeZone.getDefault().getID());
        // The in-memory uid from AppController takes precedence. The session store is consulted
        // only when that uid is null, and the header is left out if both are null.
        String uid = AppController.userUid;
        if (uid == null){
            uid= UserSessionManager.getUid();
        }
        if (uid != null){
            headerBuilder.add("X-Uid", uid);
        }
        final Request.Builder builder;
        // A GET gets its URL rebuilt from the original URL's builder. Other methods keep their URL
        // and body and only have their headers replaced.
        if ("GET".equals(methodType)) {
            builder = originalRequest.newBuilder()
                    .headers(headerBuilder.build())
                    .url(originalRequest.url().newBuilder().build());
        } else {
            builder = originalRequest.newBuilder();
            builder.headers(headerBuilder.build());
        }
        return builder.build();
    }

    /**
     * Returns the query map for GET, and the form map for POST, PUT, DELETE or PATCH carrying a
     * FormBody. Every other case returns null, for example a PATCH with a JSON body or a HEAD
     * request.
     */
    public static Map<String, String> extractParams(Request request) {
        String methodType = request.method();
        if ("GET".equals(methodType)) {
            return readQueryParams(request);
        } else if ("POST".equals(methodType)
                || "PUT".equals(methodType)
                || "DELETE".equals(methodType)
                || "PATCH".equals(methodType)) {
            if (request.body() instanceof FormBody) {
                return readFormParams(request);
            }
        }
        return null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request1 = addHeaders(chain.request());

        if (request1 == null) {
            throw new RuntimeException("Request is not null");
        }

        return chain.proceed(request1);
    }
}
