/*
 * Declares a subject that is both an Observable and an Observer, with state queries left to
 * subclasses.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * 系列化对象
 *
 * @param <T> the value type
 */
public abstract class SerializedSubject<T> extends Observable<T> implements Observer<T> {

    @Nullable
    public abstract Throwable getThrowable();

    public abstract boolean hasThrowable();

    public abstract boolean hasObservers();

    public abstract boolean hasComplete();

    @NonNull
    public final SerializedSubject<T> toSerialized() {
        // Returns itself when already thread-safe, so repeated calls never wrap twice.
        return this instanceof ThreadSafeSubject ? this : new ThreadSafeSubject<>(this);
    }
}
