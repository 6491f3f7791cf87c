package app.net;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptyFlowable extends Flowable<Object> {

    public static final Flowable<Object> EMPTY = new EmptyFlowable();

    @Override
    public void subscribeActual(Observer3<? super Object> subscriber) {
        // Only onSubscribe is signalled here; subscribers receive no item, completion or error.
        subscriber.onSubscribe(EmptySubscription.INSTANCE);
    }

}
