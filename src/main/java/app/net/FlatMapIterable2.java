/*
 * Replaces each upstream value with the elements of an Iterable produced by the mapper and emits
 * them downstream synchronously, in iteration order. The observer's upstream field also serves as
 * the termination marker: dispose, onError and onComplete set it to DISPOSED, and later signals
 * check for that. Failures from the mapper, the iterator, or a null element dispose the upstream
 * and end the stream with an error.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Iterator;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class FlatMapIterable2<T, R> extends AbstractSourceOperator<T, R> {

    /**
     * A mapper returning null makes the iterator() call throw a NullPointerException, which onNext
     * catches and turns into an error.
     */
    public final Function<? super T, ? extends Iterable<? extends R>> mapper;

    public FlatMapIterable2(ObservableSource<T> source,
                            final Function<? super T, ? extends Iterable<? extends R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super R> s) {
        // Each subscriber gets its own observer, so the termination state is never shared between
        // subscriptions.
        upstream.subscribe(new FlatMapIterableObserver<T, R>(s, mapper));
    }

    public static final class FlatMapIterableObserver<T, R> implements Observer<T>, Disposable {

        public final Observer<? super R> downstream;

        public final Function<? super T, ? extends Iterable<? extends R>> mapper;

        public Disposable upstream;

        public FlatMapIterableObserver(Observer<? super R> actual, Function<? super T, ? extends Iterable<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Replacing the reference with DISPOSED makes later onNext and onComplete calls return
            // early and sends later errors to the global handler.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a duplicate is disposed and reported.
            if (DisposableHelper.validate(this.upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // Values that arrive after dispose or a terminal event are dropped.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }

            Iterator<? extends R> iterator;

            boolean has;
            try {
                iterator = mapper.apply(value).iterator();

                has = iterator.hasNext();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // upstream.dispose() leaves the field unchanged, so the onError call that follows
                // still sees a live reference and delivers the error before marking the observer
                // terminated.
                upstream.dispose();
                onError(ex);
                return;
            }

            // An empty Iterable emits nothing and the stream carries on with the next upstream
            // value.
            if (!has) {
                return;
            }

            Observer<? super R> a = downstream;

            // Each pass takes an element, emits it, then asks hasNext; for the Iterable [a, b]
            // this emits a and b and exits when hasNext returns false, or returns when a step
            // throws.
            for (; ; ) {
                R v;

                try {
                    // Null elements are rejected because Observers may not receive null.
                    v = ObjectHelper.requireNonNull(iterator.next(), "The iterator returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                    return;
                }


                a.onNext(v);

                try {
                    has = iterator.hasNext();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                    return;
                }

                if (!has) {
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // A second error, or one after dispose, cannot reach downstream and goes to
            // RxJavaPlugins.onError.
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(e);
                return;
            }
            upstream = DisposableHelper.DISPOSED;

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            upstream = DisposableHelper.DISPOSED;

            downstream.onComplete();
        }

    }

}
