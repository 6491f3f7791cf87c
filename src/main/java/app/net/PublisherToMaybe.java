/*
 * Adapts a Source into a Maybe that succeeds with the last item the source emits, completes empty
 * if it emits none, or passes on its error. The subscriber requests an unbounded amount and keeps
 * only the latest item. It marks itself disposed by replacing its subscription with the CANCELLED
 * sentinel, both on dispose and on any terminal event.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

public final class PublisherToMaybe<T> extends Maybe<T> {

    public final Source<T> source;

    public PublisherToMaybe(Source<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> downstream) {
        source.subscribe(new MaybeSubscriber<>(downstream));
    }


    public static final class MaybeSubscriber<T> implements FlowableSubscriber<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public Subscription upstream;

        public T item;

        public MaybeSubscriber(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Each item overwrites the one before it, so only the last survives to onComplete.
            item = t;
        }

        @Override
        public void onError(Throwable t) {
            upstream = SubscriptionHelper.CANCELLED;
            item = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.CANCELLED;
            T v = item;
            // The held item decides the outcome: items a, b, c give onSuccess(c), and no items
            // give onComplete.
            if (v != null) {
                // Cleared before signalling so the subscriber no longer holds the item.
                item = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
