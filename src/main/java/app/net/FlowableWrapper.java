/*
 * Passes Flowable signals through, wrapping each subscriber in a SerializedSubscriber before
 * subscribing it to the source.
 */
package app.net;

import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class FlowableWrapper<T> extends SourceObservable2<T, T> {
    public FlowableWrapper(Flowable<T> upstream) {
        super(upstream);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        this.source.subscribe(new SerializedSubscriber<T>(s));
    }
}
