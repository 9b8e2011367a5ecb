package app.rx.schedulers;

import android.os.Handler;
import android.os.Looper;

import app.rx.core.TaskScheduler;
import app.rx.plugins.SchedulerPlugins;

public final class MainThreadScheduler {

  /** A {@link TaskScheduler} which executes actions on the Android main thread. */
  private static final TaskScheduler mainScheduler =
      SchedulerPlugins.initMainThreadScheduler(() -> MainSchedulerHolder.scheduler);

  public static TaskScheduler getMainScheduler() {
    // The plugin is applied on every call, so a hook can swap the scheduler after class
    // initialisation.
    return SchedulerPlugins.applyMainThreadScheduler(mainScheduler);
  }

  private static final class MainSchedulerHolder {
    /**
     * true marks messages asynchronous, so synchronization barriers on the main looper do not hold
     * them back.
     */
    static final TaskScheduler scheduler =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
  }
}
