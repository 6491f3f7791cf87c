/*
 * Single that yields the item at a zero-based index of a Flowable, or defaultValue when the source
 * completes first. ElementAtSubscriber requests everything, counts items, and on reaching the
 * index cancels upstream and succeeds; with no default, a source that is too short ends in
 * NoSuchElementException. fuseToFlowable lets a Flowable chain swap this for FlowableElementAt
 * with the same index and default.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableElementAt;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class SingleElementAt<T> extends Single<T> implements FuseToFlowable<T> {
    public final Flowable<T> source;
    public final long index;
    public final T defaultValue;

    public SingleElementAt(Flowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public Flowable<T> fuseToFlowable() {
        return RxJavaPlugins.onAssembly(new FlowableElementAt<>(source, index, defaultValue, true));
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ElementAtSubscriber<>(observer, index, defaultValue));
    }

    public static final class ElementAtSubscriber<T> implements FlowableSubscriber<T>, Disposable {

        public final long index;
        public final T defaultValue;
        public final SingleObserver<? super T> downstream;

        public Subscription subscription;

        /**
         * Number of items passed over so far; it stays below index until the target item arrives.
         */
        public long count;

        public boolean done;

        public ElementAtSubscriber(SingleObserver<? super T> downstream, long index, T defaultValue) {
            this.downstream = downstream;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;

                downstream.onSubscribe(this);

                // Demand is unbounded because every item before the index must arrive to be
                // counted.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            long c = count;
            // With index 2 and items a, b, c: a and b raise count to 1 and 2, then c matches and
            // is emitted. A negative index never matches, so the result falls to the onComplete
            // path.
            if (c == index) {
                done = true;
                subscription.cancel();
                // Marking CANCELLED here makes isDisposed() report true once the result is out.
                subscription = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
            } else {
                count = c + 1;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;

            subscription = SubscriptionHelper.CANCELLED;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Cleared even when done, since upstream has finished either way; the default path
            // runs only when no item reached the index.
            subscription = SubscriptionHelper.CANCELLED;

            if (!done) {
                done = true;

                T v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
