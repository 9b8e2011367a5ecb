/*
 * Declares the two controls a subscription offers: requesting a count of items and cancelling.
 */
package reactive.streams;

public interface Subscription {
    void cancel();

    void request(long count);
}
