package app.net;

import io.reactivex.annotations.NonNull;

/**
 * Pushes values into the given emitter. Any exception may be thrown.
 */
public interface FlowableSource<T> {
    void subscribe(@NonNull Emitter2<T> emitter) throws Exception;
}
