/*
 * A Flowable that hands each subscriber the shared no-op empty subscription and then signals
 * nothing else; EMPTY is one reusable instance.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

public final class EmptyFlowable extends Flowable<Object> {

    public static final Flowable<Object> EMPTY = new EmptyFlowable();

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
        subscriber.onSubscribe(EmptySubscription.INSTANCE);
    }

}
