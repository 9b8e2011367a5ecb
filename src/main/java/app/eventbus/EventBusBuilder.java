/*
 * Holds the bus settings with their defaults, including a cached thread pool as executor and
 * exception logging, exception events and rethrowing switched on. It resolves the logger and
 * main-thread support, and falls back to non-Android choices when no main Looper can be obtained.
 */
package app.eventbus;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import indexes.SubscriberIndex;

public class EventBusBuilder {

    /**
     * Static, so every builder shares it and buses built without their own executor run on the
     * same cached pool.
     */
    private final static ExecutorService defaultExecutor = Executors.newCachedThreadPool();
    boolean ignoreGeneratedIndex;

    boolean strictMethodVerification;

    Logger logger;

    MainThreadSupport mainThreadSupport;

    List<SubscriberIndex> subscriberIndexes;

    boolean logSubscriberExceptions = true;

    boolean sendNoSubscriberEvent;

    boolean logNoSubscriberMessages = true;

    boolean sendSubscriberExceptionEvent = true;

    boolean throwSubscriberException = true;

    boolean eventInheritance = true;

    ExecutorService executorService = defaultExecutor;

    EventBusBuilder() {
    }

    Logger resolveLogger() {
        return this.logger != null ? this.logger : (Logger.AndroidLogger.isAndroidAvailable() && this.mainLooperOrNull() != null ? new Logger.AndroidLogger("EventBus") : new Logger.JavaLogger());
    }

    MainThreadSupport resolveMainThreadSupport() {
        if (this.mainThreadSupport != null) {
            return this.mainThreadSupport;
        } else if (Logger.AndroidLogger.isAndroidAvailable()) {
            Object looper = this.mainLooperOrNull();
            return looper != null ? new MainThreadSupport.AndroidMainThreadSupport((Looper) looper) : null;
        } else {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when Looper.getMainLooper fails with a RuntimeException, so
     * resolveLogger falls back to JavaLogger and resolveMainThreadSupport returns null.
     */
    Object mainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
