/*
 * Builds and caches Retrofit clients for the app's HTTP services and hands out one shared
 * instance. Each service getter calls initRetrofit with its type. On a cache miss, initRetrofit
 * builds an OkHttp client with 30-second connect, read and write timeouts and the header
 * interceptor, adding the logging interceptor when debug logging is on. It then creates that
 * type's service and stores it in an instance field. The cache is static and keyed only by type,
 * so a service is rebuilt only after clearCache empties it, and only then is a newly stored debug
 * base URL read again.
 */
package in.obtelin.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import in.obtelin.app.AppController;
import in.obtelin.network.interceptor.HeaderInterceptor;
import in.obtelin.network.interceptor.LoggingInterceptor;
import app.api.ApiServiceBase;
import app.api.ApiService;
import app.api.TokenApi;
import app.api.UpdateApi;
import in.obtelin.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Keeps one Retrofit per base-URL type in a static cache, plus the services built from them. Type
 * 1 and any unknown type use defaultBaseUrl, 2 uses obtelinBaseUrl, 3 uses versionBaseUrl and 4
 * uses usBaseUrl.
 */
public class ApiClient {
    public static String obtelinBaseUrl = "https://api.jobsite.example/app";
    public static String versionBaseUrl = "https://api.jobsite.example/version";
    public static String usBaseUrl = "https://usapi.jobboard.example";
    /**
     * Starts as null; getBaseUrl overwrites it whenever a debug URL is stored, and the value stays
     * in this field for later calls.
     */
    public static String defaultBaseUrl;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built client.
     */
    private static volatile ApiClient instance = null;
    /**
     * Static and keyed by the int type, so cached Retrofits are shared across the process until
     * clearCache runs.
     */
    private static SparseArray<Retrofit> retrofitCache = new SparseArray<>();

    /**
     * These fields are assigned only when initRetrofit builds the Retrofit for their type. After
     * clearCache they keep their old service until a getter rebuilds that type.
     */
    private ApiService accountApi;
    private UpdateApi versionApi;
    private TokenApi usApi;

    private ApiClient() {
        initRetrofit(1);
    }

    /**
     * Every branch appends "/" because Retrofit requires a base URL that ends in a slash.
     */
    private String getBaseUrl(int type) {
        switch (type) {
            case 2:
                return obtelinBaseUrl + "/";
            case 3:
                return versionBaseUrl + "/";
            case 4:
                return usBaseUrl + "/";
            default:
                // The debug base-URL switch (DebugUrlDialog) stores its choice in url_sp; it wins.
                String debugUrl = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE).getString("my_debug_url", null);
                // With no stored debug URL, the previous defaultBaseUrl is kept unchanged.
                if (debugUrl != null) {
                    defaultBaseUrl = debugUrl;
                }
                return defaultBaseUrl + "/";
        }
    }

    /**
     * The first check skips locking once the instance exists. The second check inside the lock
     * stops two racing threads from each constructing a client.
     */
    public static ApiClient getInstance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private void initRetrofit(int type) {
        // A hit returns at once, which leaves the matching service field exactly as it was.
        Retrofit retrofit = retrofitCache.get(type);

        if (null == retrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(new HeaderInterceptor());

            if (LogUtils.debugEnabled) {
                builder.addInterceptor(new LoggingInterceptor());
            }
            OkHttpClient client = builder.build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(type))
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // The new Retrofit is cached before its service is created, so a later call for this
            // type skips the build.
            retrofitCache.put(type, retrofit);

            switch (type) {
                case 2:
                    ApiServiceBase apiServiceBase = retrofit.create(ApiServiceBase.class);
                    break;
                case 3:
                    versionApi = retrofit.create(UpdateApi.class);
                    break;
                case 4:
                    usApi = retrofit.create(TokenApi.class);
                    break;
                default:
                    // Type 1 and every unlisted type land here, so each of them sets accountApi.
                    accountApi = retrofit.create(ApiService.class);
                    break;
            }
        }

    }

    /**
     * Compares the stored debug URL against fixed URLs. It returns false when no debug URL has
     * been saved.
     */
    public static boolean isDebugA() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://gateway.apihost.example/app".equals(sp.getString("my_debug_url", null))
                || "https://gateway.apihost.example/app".equals(sp.getString("my_debug_url", null));
    }

    public static boolean isDebugB() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://dev.jobboard.example/app".equals(sp.getString("my_debug_url", null))
                || "https://dev.jobboard.example/app".equals(sp.getString("my_debug_url", null));
    }

    /**
     * True only when the stored debug URL equals one of the two fixed URLs, and false when none is
     * stored.
     */
    public static boolean isRelease() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://prod.jobboard.example/app".equals(sp.getString("my_debug_url", null))
                || "https://usprod.jobboard.example/app".equals(sp.getString("my_debug_url", null));
    }

    /**
     * Only the Retrofit cache is emptied. The next getter then rebuilds its type, reads the base
     * URL again and replaces that service field.
     */
    public void clearCache() {
        retrofitCache.clear();
    }

    public ApiService getAccountApi() {
        // Calling initRetrofit on every access rebuilds the service after clearCache. Otherwise it
        // is a cache hit.
        initRetrofit(1);
        return accountApi;
    }

    // The other families' names for the same service and client.
    public ApiService getApiService() {
        return getAccountApi();
    }

    public ApiService getService() {
        return getAccountApi();
    }

    public ApiService getApi() {
        return getAccountApi();
    }

    public ApiService getDefaultService() {
        return getAccountApi();
    }

    public ApiService getObtelinApi() {
        return getAccountApi();
    }

    public ApiService getApiServiceAuth() {
        return getAccountApi();
    }

    /**
     * Both static aliases return the same singleton as getInstance.
     */
    public static ApiClient getClient() {
        return getInstance();
    }

    public static ApiClient newApiClient() {
        return getInstance();
    }

    public UpdateApi getVersionApi() {
        initRetrofit(3);
        return versionApi;
    }

    public TokenApi getUsApi() {
        initRetrofit(4);
        return usApi;
    }

}
