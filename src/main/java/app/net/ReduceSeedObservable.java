/*
 * Reduces an observable source to one value, starting from a seed made fresh for each subscriber.
 * The seed supplier runs before upstream is subscribed. If it throws or returns null, the observer
 * gets the error and the source is never subscribed. Otherwise ReduceObserver folds each item into
 * the seed with the reducer.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;

public final class ReduceSeedObservable<T, R> extends Single<R> {
    public final BiFunction<R, ? super T, R> reducer;
    public final Callable<R> seedSupplier;
    public final ObservableSource<T> source;

    public ReduceSeedObservable(ObservableSource<T> source, Callable<R> seedSupplier, BiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        R seed;
        try {
            // Calling the supplier per subscription gives each subscriber its own accumulator, so
            // a mutable seed such as a list is not shared.
            seed = ObjectHelper.requireNonNull(this.seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            EmptyDisposable.error(t, observer);
            return;
        }
        this.source.subscribe(new ReduceOperator.ReduceObserver<>(observer, this.reducer, seed));
    }
}
