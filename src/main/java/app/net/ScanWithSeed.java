/*
 * The seed is fetched separately for each subscription, so every subscriber starts from a fresh
 * value. The observer emits the seed as soon as it is subscribed, then emits the new accumulated
 * value after each source item. With seed 0, a summing accumulator and source 1, 2, 3, downstream
 * sees 0, 1, 3, 6. A terminal flag blocks signals after an error or completion.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Applies an accumulator function over the source and an initial value and
 * emits the initial value and each intermediate result.
 *
 * @param <T> the source value type
 * @param <R> the accumulated value type
 */
public final class ScanWithSeed<T, R> extends AbstractSourceOperator<T, R> {

    public final BiFunction<R, ? super T, R> accumulator;
    /**
     * Called once per subscription in subscribeActual; a shared mutable seed would otherwise carry
     * state across subscribers.
     */
    public final Callable<R> seedSupplier;

    public ScanWithSeed(ObservableSource<T> source, Callable<R> seedSupplier, BiFunction<R, ? super T, R> accumulator) {
        super(source);
        this.accumulator = accumulator;
        this.seedSupplier = seedSupplier;

    }

    @Override
    public void subscribeActual(Observer<? super R> t) {
        R r;

        try {
            r = ObjectHelper.requireNonNull(seedSupplier.call(), "The seed supplied is null");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // If the supplier throws or returns null, the observer gets onSubscribe with an empty
            // disposable and then onError, and the upstream is never subscribed.
            EmptyDisposable.error(e, t);
            return;
        }

        upstream.subscribe(new ScanSeedObserver<T, R>(t, accumulator, r));
    }

    public static final class ScanSeedObserver<T, R> implements Observer<T>, Disposable {

        public final Observer<? super R> downstream;

        public final BiFunction<R, ? super T, R> accumulator;

        /**
         * Holds the latest accumulated value, fed back as the first argument of the next
         * accumulator call.
         */
        public R value;

        public Disposable upstream;

        /**
         * Set by the first terminal signal; later items are ignored and later errors go to the
         * global handler.
         */
        public boolean done;

        public ScanSeedObserver(Observer<? super R> actual, BiFunction<R, ? super T, R> accumulator, R value) {
            this.downstream = actual;
            this.accumulator = accumulator;
            this.value = value;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                // onSubscribe must reach downstream before any onNext, so the seed is emitted only
                // after this call.
                downstream.onSubscribe(this);

                downstream.onNext(value);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            final R v = value;

            R u;

            try {
                // A null result is rejected because it would be both emitted and fed into the next
                // step.
                u = ObjectHelper.requireNonNull(accumulator.apply(v, t), "The accumulator returned a null value");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // On failure the upstream is disposed so it sends no more items, and onError sets
                // done so nothing further is emitted.
                upstream.dispose();
                onError(e);
                return;
            }

            // The state is updated before emitting, so any item that arrives during downstream's
            // onNext builds on u.
            value = u;
            downstream.onNext(u);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A second error cannot go downstream and is sent to RxJavaPlugins.onError.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }

}
