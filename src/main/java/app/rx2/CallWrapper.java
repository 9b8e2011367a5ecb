/*
 * Stream subclass that keeps the StreamSource it was constructed with in a package-visible field.
 */
package app.rx2;

import reactive.Stream;
import reactive.StreamSource;

public final class CallWrapper<T> extends Stream<T> {
    final StreamSource<T> delegate;

    public CallWrapper(StreamSource<T> delegate) {
        this.delegate = delegate;
    }
}
