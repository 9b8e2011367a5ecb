/*
 * Declares the four callbacks a subscriber receives: subscription, items, error and completion.
 */
package reactive.streams;

public interface Subscriber<T> {
    void onComplete();

    void onError(Throwable throwable);

    void onNext(T item);

    void onSubscribe(Subscription subscription);
}
