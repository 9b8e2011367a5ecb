/*
 * Wraps RxJava timers so a caller can run a callback once after a delay, or repeatedly at a fixed
 * period, on the Android main thread. Each start stores its Disposable through setSubscription,
 * and cancel disposes it.
 */
package in.obtelin.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxTimer {
    /**
     * Every scheduleDelayed or startInterval call overwrites this, so cancel stops only the most
     * recently started timer.
     */
    private Disposable subscription;

    /**
     * cancel rx timer
     */
    public void cancel() {
        // The field is null before any timer starts; with these checks, an early cancel or a
        // second cancel does nothing.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Start timer with delay
     *
     * @param delay    delay time milliseconds
     * @param listener called when the delay has passed
     */
    public void scheduleDelayed(long delay, final TickListener listener) {
        // Observable.timer emits a single 0 after the delay and then completes, so onTick receives
        // 0 exactly once.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        setSubscription(RxTimer.this, d);
                    }

                    @Override
                    public void onNext(@NonNull Long integer) {
                        if (null != listener) {
                            listener.onTick(integer);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Start timer with interval
     *
     * @param interval interval time milliseconds
     * @param listener interval call listener
     */
    public void startInterval(long interval, final TickListener listener) {
        // Emits 0, 1, 2 and so on, the first after one full interval; for example, 1000 ms gives
        // ticks at 1 s, 2 s and 3 s. It never ends by itself, so callers must call cancel.
        Observable.interval(interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        setSubscription(RxTimer.this, d);
                    }

                    @Override
                    public void onNext(@NonNull Long integer) {
                        if (null != listener) {
                            listener.onTick(integer);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    public interface TickListener {
        void onTick(long number);
    }

    /**
     * Lets the anonymous observers store their Disposable in the enclosing instance.
     */
    static void setSubscription(
            RxTimer thisRef,
            Disposable value) {
        thisRef.subscription = value;
    }
}
