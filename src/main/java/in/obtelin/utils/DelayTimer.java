/*
 * Runs a one-shot delay: start subscribes to an RxJava timer, delivers its single tick on the
 * Android main thread to the listener, and keeps the subscription so cancel can drop a tick that
 * has not fired yet.
 */
package in.obtelin.utils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DelayTimer {
    /**
     * Set in onSubscribe; a second start overwrites it, so cancel then reaches only the latest
     * timer.
     */
    private Disposable disposable;

    public void start(long delayInMills, TickListener l) {
        Observable.timer(delayInMills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The timer emits 0 once, so onTick receives 0, not the delay that passed.
                        if (l != null)
                            l.onTick(aLong);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface TickListener {
        void onTick(long millis);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }
}
