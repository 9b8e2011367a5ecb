package app.model;

import streams.DataStream;

/**
 * A DataStream tagged with a key that is fixed at construction.
 */
public abstract class KeyedLiveData<K, T> extends DataStream<T> {

    final K key;

    protected KeyedLiveData(K key) {
        this.key = key;
    }
}
