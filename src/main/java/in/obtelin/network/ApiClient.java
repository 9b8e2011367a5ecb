package in.obtelin.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import in.obtelin.app.AppController;
import in.obtelin.network.interceptor.HeaderInterceptor;
import in.obtelin.network.interceptor.LoggingInterceptor;
import in.obtelin.c.f.ApiServiceBase;
import in.obtelin.c.f.ObtelinApiService;
import in.obtelin.c.f.TokenApi;
import in.obtelin.c.f.UpdateApi;
import in.obtelin.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.g;
import retrofit2.t;
import retrofit2.y.b.k;

/**
 * Keeps one Retrofit per base-URL type in a static cache, plus the services built from them. Type
 * 1 and any unknown type use defaultBaseUrl, 2 uses obtelinBaseUrl, 3 uses versionBaseUrl and 4
 * uses usBaseUrl.
 */
public class ApiClient {
    public static String obtelinBaseUrl = "https://api.jobsite.example/app";
    public static String versionBaseUrl = "http://api.jobsite.example/version";
    public static String usBaseUrl = "https://usapi.jobboard.example";
    /**
     * Must be set before the type-1 client is first built. If it is still null, string
     * concatenation gives the base URL "null/".
     */
    public static String defaultBaseUrl;

    private static volatile ApiClient instance = null;
    private static SparseArray<t> retrofitCache = new SparseArray<>();

    private ObtelinApiService accountApi;
    private UpdateApi versionApi;
    private TokenApi usApi;

    private ApiClient() {
        initRetrofit(1);
    }

    /**
     * The trailing slash makes relative endpoint paths resolve under the last path segment instead
     * of replacing it. For example, ".../app" becomes ".../app/".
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
                return defaultBaseUrl + "/";
        }
    }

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

    /**
     * Builds a client for a type only when the cache has none. The service field is assigned only
     * on that miss, so a cache hit keeps the service built earlier.
     */
    private void initRetrofit(int type) {
        t retrofit = retrofitCache.get(type);

        if (null == retrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(new HeaderInterceptor());

            // Added after HeaderInterceptor, so it runs inside it and sees the request with
            // headers already attached.
            if (LogUtils.debugEnabled) {
                builder.addInterceptor(new LoggingInterceptor());
            }
            OkHttpClient client = builder.build();

            retrofit = new t.b()
                    .c(getBaseUrl(type))
                    .g(client)
                    .b(k.f())
                    .b(retrofit2.y.a.a.f())
                    .a(g.d())
                    .e();

            retrofitCache.put(type, retrofit);

            switch (type) {
                case 2:
                    ApiServiceBase apiServiceBase = retrofit.b(ApiServiceBase.class);
                    break;
                case 3:
                    versionApi = retrofit.b(UpdateApi.class);
                    break;
                case 4:
                    usApi = retrofit.b(TokenApi.class);
                    break;
                default:
                    accountApi = retrofit.b(ObtelinApiService.class);
                    break;
            }
        }

    }

    /**
     * These three read the override stored under "my_debug_url" in "url_sp". They return false
     * when nothing is stored, because equals(null) is false.
     */
    public static boolean isAwsDebugUrl() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://gateway.apihost.example/app".equals(sp.getString("my_debug_url", null))
                || "https://gateway.apihost.example/app".equals(sp.getString("my_debug_url", null));
    }

    public static boolean isDevUrl() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://dev.jobboard.example/app".equals(sp.getString("my_debug_url", null))
                || "https://dev.jobboard.example/app".equals(sp.getString("my_debug_url", null));
    }

    public static boolean isProdUrl() {
        SharedPreferences sp = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        return "https://prod.jobboard.example/app".equals(sp.getString("my_debug_url", null))
                || "https://usprod.jobboard.example/app".equals(sp.getString("my_debug_url", null));
    }

    /**
     * Drops only the cached Retrofit instances. The service fields keep their old objects until
     * the matching getter rebuilds them, for example after defaultBaseUrl changes.
     */
    public void clearCache() {
        retrofitCache.clear();
    }

    /**
     * Calls initRetrofit every time so a cleared cache is rebuilt lazily. On a cache hit it
     * returns the existing service.
     */
    public ObtelinApiService getAccountApi() {
        initRetrofit(1);
        return accountApi;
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
