/*
 * Abstract base for a type that is both a Flowable source and a FlowableSubscriber, with queries
 * on its value and terminal state.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public abstract class RxSubject<T> extends Flowable<T> implements ResultMapper<T, T>, FlowableSubscriber<T> {
    @CheckReturnValue
    @NonNull
    public final RxSubject<T> toSerialized() {
        // An already serialized subject is returned as is, so repeated calls never stack wrappers.
        if (this instanceof SerializedRxSubject) {
            return this;
        }
        return new SerializedRxSubject<T>(this);
    }

    public abstract boolean hasValue();

    public abstract boolean hasThrowable();

    @Nullable
    public abstract Throwable getThrowable();

    public abstract boolean hasComplete();

}
