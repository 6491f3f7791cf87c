/*
 * Folds all upstream items into one value with the reducer and offers it as a Maybe.
 * ReduceObserver keeps the running result in accumulator. The first item becomes the accumulator
 * unchanged, and each later item is combined as reducer(accumulator, item). Completion emits the
 * result, or completes empty when no item arrived. A reducer failure disposes upstream and ends
 * the stream with that error.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableReduce<T> extends Maybe<T> {
    public final ObservableSource<T> source;

    public final BiFunction<T, T, T> reducer;

    public ObservableReduce(ObservableSource<T> source, BiFunction<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ReduceObserver<T>(observer, reducer));
    }

    public static final class ReduceObserver<T> implements Observer<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final BiFunction<T, T, T> reducer;

        public boolean done;

        public Disposable upstream;

        /**
         * Null means no item has arrived yet. This relies on upstream never emitting null items,
         * which RxJava forbids.
         */
        public T accumulator;

        public ReduceObserver(MaybeObserver<? super T> actual, BiFunction<T, T, T> reducer) {
            this.downstream = actual;
            this.reducer = reducer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            T a = accumulator;
            // Example with a summing reducer over 1, 2, 3: the accumulator becomes 1, then 3, then
            // 6, and 6 is emitted on completion. A single item is emitted without the reducer ever
            // being called.
            if (a == null) {
                accumulator = value;
            } else {
                try {
                    // A null result from the reducer becomes a NullPointerException with this
                    // message and is handled like any thrown error.
                    accumulator = ObjectHelper.requireNonNull(reducer.apply(a, value),
                            "The reducer returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    // onError sets done, so items arriving after the failure are ignored by the
                    // check at the top.
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;
            accumulator = null;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            T a = accumulator;
            // Clearing the field drops the reference to the result once the stream has ended,
            // before either terminal signal is sent.
            accumulator = null;
            if (a != null) {
                downstream.onSuccess(a);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
