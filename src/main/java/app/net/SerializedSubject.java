package app.net;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * 系列化对象
 *
 * @param <T> the value type
 */
public abstract class SerializedSubject<T> extends Observable2<T> implements Observer2<T> {

    @Nullable
    public abstract Throwable getThrowable();

    public abstract boolean hasValue();

    public abstract boolean hasObservers();

    public abstract boolean hasComplete();

    @NonNull
    public final SerializedSubject<T> serialize() {
        // A ThreadSafeSubject is returned as it is, so repeated calls never nest wrappers.
        return this instanceof ThreadSafeSubject ? this : new ThreadSafeSubject<>(this);
    }
}
