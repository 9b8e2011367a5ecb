/*
 * Delivers each event as its own executor task: enqueue submits this runnable once per queued
 * post, so each run takes one post and throws IllegalStateException if the queue is empty.
 */
package app.eventbus;

class QueuedPoster implements Runnable, Poster {

    private final EventBus eventBus;
    private final PendingPostQueue queue;

    QueuedPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        this.queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        this.queue.enqueue(pendingPost);
        this.eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = this.queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        } else {
            this.eventBus.invokeSubscriber(pendingPost);
        }
    }
}
