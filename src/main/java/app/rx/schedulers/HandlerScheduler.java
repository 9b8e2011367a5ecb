/*
 * Runs Rx work on the Looper thread that owns the given Handler. Each task is wrapped in a
 * ScheduledRunnable, sent as a Message after the requested delay, and cancelled by removing that
 * message. scheduleDirect posts one-off tasks, while HandlerWorker tags its messages with itself
 * so that its dispose can remove all of them at once. When async is set, every message is marked
 * asynchronous.
 */
package app.rx.schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.rx.core.TaskScheduler;
import app.rx.hooks.RxHooks;

/** Scheduler that uses a {@link Handler} to post messages to its {@link android.os.Looper}. */
final class HandlerScheduler extends TaskScheduler {
  private final Handler handler;
  private final boolean async;

  HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @SuppressLint("NewApi")
  @Override
  public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");
    // The hook may wrap or replace the runnable, and the result is what gets posted and later
    // removed.
    run = RxHooks.onSchedule(run);
    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    Message message = Message.obtain(handler, scheduled);
    if (async) {
      message.setAsynchronous(true);
    }
    // toMillis truncates, so a 1500-microsecond delay posts after 1 ms and anything under 1 ms
    // posts with no delay.
    handler.sendMessageDelayed(message, unit.toMillis(delay));
    return scheduled;
  }

  @Override
  public TaskScheduler.TaskWorker createWorker() {
    return new HandlerWorker(handler, async);
  }

  private static final class ScheduledRunnable implements Runnable, Disposable {
    private final Handler handler;
    private final Runnable runnable;
    private volatile boolean disposed; // Tracked solely for isDisposed().

    ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override
    public void dispose() {
      // Removal only drops a message still waiting in the queue; a run already in progress is not
      // stopped.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        // A failing task goes to the error hook instead of propagating, so it does not escape into
        // the Looper's message dispatch.
        RxHooks.onError(t);
      }
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }

  private static final class HandlerWorker extends TaskScheduler.TaskWorker {
    private final Handler handler;
    private final boolean async;
    private volatile boolean disposed;

    HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      Objects.requireNonNull(run, "run == null");
      Objects.requireNonNull(unit, "unit == null");

      if (disposed) {
        // A disposed worker accepts no new work and returns an already-disposed handle.
        return Disposable.disposed();
      }

      run = RxHooks.onSchedule(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      if (async) {
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removal in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return Disposable.disposed();
      }

      return scheduled;
    }

    @Override
    public void dispose() {
      // The flag is set before the removal, so a schedule racing this call either sees it at its
      // first check or removes its own message at the second.
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
