/*
 * Lets a subclass release its resources exactly once, on the main thread. The first dispose call
 * wins the atomic flag and either runs runOnDispose directly on the main looper or posts it to the
 * main scheduler; later calls do nothing.
 */
package app.rx;

import android.os.Looper;

import app.rx.schedulers.MainThreadScheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractDisposable implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean();

    protected abstract void runOnDispose();

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runOnDispose();
            } else {
                MainThreadScheduler.getMainScheduler().scheduleDirect(this::runOnDispose);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }
}
