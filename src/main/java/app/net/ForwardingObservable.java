/*
 * Relays an upstream Observable to each subscriber, wrapping each one in a fresh QueuedObserver.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ForwardingObservable<T> extends AbstractSourceOperator<T, T> {
    public ForwardingObservable(Observable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.upstream.subscribe(new QueuedObserver<>(observer));
    }
}
