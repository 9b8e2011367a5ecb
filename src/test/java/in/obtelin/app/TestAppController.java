package in.obtelin.app;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import backend.Backend;

/**
 * The host's part under Robolectric (which picks "Test" + the application's class name): starts the
 * backend stand-in once on a free loopback port, points the app's own debug base-URL switch at it and
 * creates the manifest's content providers, as Android does before the application starts.
 */
public class TestAppController extends AppController {
    public static final Backend BACKEND;

    static {
        try {
            BACKEND = Backend.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        getSharedPreferences("url_sp", MODE_PRIVATE).edit().putString("my_debug_url", BACKEND.baseUrl()).commit();
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache"); // a new process: no file roots of an earlier test's data dir
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
