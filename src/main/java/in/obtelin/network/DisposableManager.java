/*
 * Keeps RxJava subscriptions in one process-wide map keyed by a tag the caller chooses, so work
 * started in one place can be cancelled later by that tag.
 */
package in.obtelin.network;

import android.util.ArrayMap;
import android.util.Log;

public class DisposableManager {
    private static volatile DisposableManager instance;
    /**
     * Putting a second disposable under an equal tag replaces the earlier entry, and the replaced
     * one is not disposed.
     */
    private ArrayMap<Object, io.reactivex.disposables.Disposable> disposables = new ArrayMap<>();

    private DisposableManager() {
    }

    public static DisposableManager getInstance() {
        if (null == instance) {
            synchronized (DisposableManager.class) {
                if (null == instance) {
                    instance = new DisposableManager();
                }
            }
        }
        return instance;
    }

    public void addDisposable(Object tag, io.reactivex.disposables.Disposable disposable) {
        disposables.put(tag, disposable);
    }

    /**
     * Disposes and removes the tag's entry only if it is still active. An empty map or an unknown
     * tag returns at once.
     */
    public void disposeByTag(Object tag) {
        if (disposables.isEmpty()) return;

        if (disposables.get(tag) == null) return;

        if (!disposables.get(tag).isDisposed()) {
            Log.e("net tag", tag.toString());
            disposables.get(tag).dispose();
            disposables.remove(tag);
        }

    }
}
