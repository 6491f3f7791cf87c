/*
 * Maybe that emits the item at a zero-based position in a Flowable, or completes empty if the
 * source ends before reaching it. ElementAtObserver requests everything up front, counts items,
 * and cancels the source the moment the wanted one arrives; fuseToFlowable lets a Flowable chain
 * use the matching Flowable operator instead.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableElementAt;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class ElementAtMaybe<T> extends Maybe<T> implements FuseToFlowable<T> {
    public final Flowable<T> source;
    public final long index;
    public ElementAtMaybe(Flowable<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index));
    }

    @Override
    public Flowable<T> fuseToFlowable() {
        // A null default and false mean the fused form also ends empty, rather than failing, when
        // there are too few items.
        return RxJavaPlugins.onAssembly(new FlowableElementAt<T>(source, index, null, false));
    }

    public static final class ElementAtObserver<T> implements FlowableSubscriber<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        public final long index;
        public ElementAtObserver(MaybeObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }
        public Subscription upstream;
        public long count;
        public boolean done;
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
            long c = count;
            // count holds how many items came before this one: with index 2, items a and b raise
            // it to 2 and the third item, c, is emitted. A negative index is never matched, so
            // such a subscription ends through onComplete.
            if (c == index) {
                done = true;
                // Cancel before signalling success so the source stops; done also drops any items
                // that are already in flight.
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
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
            upstream = SubscriptionHelper.CANCELLED;
            if (!done) {
                done = true;
                downstream.onComplete();
            }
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
    }
}
