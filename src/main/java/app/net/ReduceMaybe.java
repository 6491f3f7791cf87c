/*
 * Folds every item of a Flowable into one value with the reducer and emits it as a Maybe success,
 * or completes empty when the source had no items. subscribeActual wraps the observer in
 * ReduceSubscriber, which requests all items, keeps the running value and signals once on
 * completion. fuseToFlowable and source expose the same reduction as a FlowableReduce and the
 * upstream Publisher for operator fusion.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.HasUpstreamPublisher;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableReduce;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * Reduce a sequence of onNext signals into a single value via a reducer function
 * and signal it via onSuccess.
 *
 * @param <T> the input value type
 */
public final class ReduceMaybe<T> extends Maybe<T>
        implements FuseToFlowable<T>, HasUpstreamPublisher<T> {
    public final Flowable<T> source;

    public final BiFunction<T, T, T> reducer;

    public ReduceMaybe(Flowable<T> source, BiFunction<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public Flowable<T> fuseToFlowable() {
        return RxJavaPlugins.onAssembly(new FlowableReduce<T>(source, reducer));
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        source.subscribe(new ReduceSubscriber<T>(s, reducer));
    }

    @Override
    public Publisher<T> source() {
        return source;
    }

    public static final class ReduceSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public final BiFunction<T, T, T> reducer;

        public Subscription upstream;

        /**
         * Running result; null until the first item, which becomes the seed without calling the
         * reducer.
         */
        public T value;

        /**
         * Set by any terminal event or by dispose; afterwards items and completion are ignored and
         * errors go to RxJavaPlugins.
         */
        public boolean done;

        public ReduceSubscriber(MaybeObserver<? super T> actual, BiFunction<T, T, T> reducer) {
            this.downstream = actual;
            this.reducer = reducer;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            done = true;
        }

        @Override
        public boolean isDisposed() {
            return done;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate cancels a second subscription and keeps the first.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // Unbounded demand because every item must reach the reducer; the Maybe side has
                // no backpressure.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            T v = value;
            if (v == null) {
                value = t;
            } else {
                try {
                    // Example with a summing reducer and items 1, 2, 3: value becomes 1, then 3,
                    // then 6, and onComplete emits 6.
                    value = ObjectHelper.requireNonNull(reducer.apply(v, t), "The reducer returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Cancelling stops further items, and onError then sets done so any item still
                    // arriving is ignored.
                    upstream.cancel();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            T v = value;
            // A null value means no item arrived, so the Maybe completes empty.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
