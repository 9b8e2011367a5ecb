package app.rx.schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

public final class MainThreadScheduler {

  /** A {@link Scheduler} which executes actions on the Android main thread (RxAndroid's own). */
  public static Scheduler getMainScheduler() {
    // RxAndroid applies its plugin hook on every call, so a hook can swap the scheduler after
    // class initialisation.
    return AndroidSchedulers.mainThread();
  }
}
