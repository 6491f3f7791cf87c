/*
 * Maybe holding the only item of a Flowable: an empty source completes, one item succeeds with it,
 * and a second item cancels upstream and signals IllegalArgumentException. The subscriber requests
 * all items, keeps the first in value, and decides at completion. fuseToFlowable swaps in
 * FlowableSingle with no default, so empty input stays empty.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableSingle;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class SingleFromFlowable<T> extends Maybe<T> implements FuseToFlowable<T> {
    public final Flowable<T> source;

    public SingleFromFlowable(Flowable<T> source) {
        this.source = source;
    }

    @Override
    public Flowable<T> fuseToFlowable() {
        return RxJavaPlugins.onAssembly(new FlowableSingle<>(source, null, false));
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new SingleElementSubscriber<>(observer));
    }

    public static final class SingleElementSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Subscription upstream;

        public boolean done;

        /**
         * Holds the first item until completion; null means none yet, which works because Reactive
         * Streams sources may not emit null.
         */
        public T value;

        public SingleElementSubscriber(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);

                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // With items a, b: a is stored, then b finds value set and ends the Maybe with an
            // error as soon as it arrives, without waiting for completion.
            if (value != null) {
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;

                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));

                return;
            }
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;

            T v = value;
            // value is cleared before emitting so the subscriber stops holding the item.
            value = null;
            if (v == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(v);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            // Both terminal paths, the error in onNext and dispose all set CANCELLED, so
            // isDisposed() also reports true after termination.
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
