/*
 * Turns a Maybe's outcome into one Notification. subscribeActual subscribes the source with
 * RxJava's MaterializeSingleObserver, which passes success, error or empty completion to the
 * SingleObserver as a value rather than as a terminal signal.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.Experimental;
import io.reactivex.internal.operators.mixed.MaterializeSingleObserver;

@Experimental
public final class ObservableMaterialize<T> extends Single<Notification<T>> {

    public final Maybe<T> source;

    public ObservableMaterialize(Maybe<T> source) {
        super();
        this.source = source;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super Notification<T>> observer) {
        source.subscribe(new MaterializeSingleObserver<T>(observer));
    }
}
