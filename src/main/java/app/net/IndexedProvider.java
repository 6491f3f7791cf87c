package app.net;

import io.reactivex.annotations.NonNull;

/**
 * Returns the item at index i. The result must not be null, and any exception may be thrown.
 */
public interface IndexedProvider<T> {
    @NonNull
    T getItem(int i) throws Exception;
}
