package app.net;

import io.reactivex.annotations.NonNull;

/**
 * Pushes values into the given emitter. Any exception may be thrown.
 */
public interface ObservableSource2<T> {
    void subscribe(@NonNull Emitter3<T> emitter) throws Exception;
}
