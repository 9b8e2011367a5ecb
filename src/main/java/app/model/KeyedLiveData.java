package app.model;

import androidx.lifecycle.LiveData;

/**
 * A LiveData tagged with a key that is fixed at construction.
 */
public abstract class KeyedLiveData<K, T> extends LiveData<T> {

    final K key;

    protected KeyedLiveData(K key) {
        this.key = key;
    }
}
