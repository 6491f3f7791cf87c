/*
 * Wraps a connectable source so that it connects by itself once enough subscribers have arrived.
 * Each subscription is forwarded to the source first and then counted. The subscriber whose count
 * equals connectionCount triggers connect, and the connection's Disposable is handed to
 * connectionConsumer.
 */
package app.net;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscriber;

public final class AutoConnectFlowable<T> extends Flowable<T> {

    public final ConnectableFlowable<? extends T> source;

    public final int connectionCount;

    public final Consumer<? super Disposable> connectionConsumer;

    /**
     * Counts subscriptions from any thread; being atomic, each concurrent subscriber sees a
     * distinct count.
     */
    public final AtomicInteger subscriberCount = new AtomicInteger();

    public AutoConnectFlowable(ConnectableFlowable<? extends T> source, int numberOfSubscribers, Consumer<? super Disposable> connectionConsumer) {
        this.source = source;
        this.connectionCount = numberOfSubscribers;
        this.connectionConsumer = connectionConsumer;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(observer);
        // Equality rather than >= makes connect fire at one exact count: with connectionCount 2
        // the second subscriber connects and a third does not. Because the subscriber is attached
        // before connect runs, it sees items from the start.
        if (subscriberCount.incrementAndGet() == connectionCount) {
            source.connect(connectionConsumer);
        }
    }
}
