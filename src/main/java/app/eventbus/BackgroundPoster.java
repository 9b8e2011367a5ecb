/*
 * Delivers events to subscribers on a background executor thread: enqueue queues a pending post
 * and submits this runnable only when no drain is running. run keeps taking posts, waiting up to
 * 1000 ms for each, and passes them to EventBus.invokeSubscriber until the queue stays empty.
 */
package app.eventbus;

import java.util.logging.Level;

final class BackgroundPoster implements Runnable, Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;
    private volatile boolean running;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        this.queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            this.queue.enqueue(pendingPost);
            if (!this.running) {
                this.running = true;
                this.eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean stopped = false;
        try {
            while (true) {
                PendingPost pendingPost = this.queue.poll(1000);
                if (pendingPost == null) {
                    // Re-polling under the lock pairs with enqueue's check of running, so a post
                    // added after the timed poll is either taken here or starts a new drain.
                    synchronized (this) {
                        pendingPost = this.queue.poll();
                        if (pendingPost == null) {
                            this.running = false;
                            stopped = true;
                            return;
                        }
                    }
                }

                this.eventBus.invokeSubscriber(pendingPost);
            }
        } catch (InterruptedException e) {
            this.eventBus.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            if (!stopped) {
                this.running = false;
            }
        }

    }
}
