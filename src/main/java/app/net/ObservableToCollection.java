/*
 * Gathers every item of the upstream into one collection per subscription, then emits it as a
 * single onNext followed by onComplete. subscribeActual builds the collection from the supplier
 * and subscribes a ToCollectionObserver. That observer adds items and forwards errors, and it
 * hands the collection downstream only when the source completes.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.Collection;
import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Collects all values of the source sequence into a collection specified via a callable
 * and emits this collection as a signal to the downstream.
 *
 * @param <T> the input value type
 * @param <U> the output collection type
 */
public final class ObservableToCollection<T, U extends Collection<? super T>>
        extends AbstractSourceOperator<T, U> {
    public final Callable<U> collectionSupplier;

    public ObservableToCollection(ObservableSource<T> source, int defaultCapacityHint) {
        super(source);
        // The default supplier makes an ArrayList sized by the capacity hint; the raw cast lets it
        // stand for U.
        this.collectionSupplier = (Callable) Functions.createArrayList(defaultCapacityHint);
    }

    public ObservableToCollection(ObservableSource<T> source,
                                  Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super U> t) {
        U collection;

        try {
            // A fresh collection is made per subscriber, so subscriptions never share contents. If
            // the supplier throws or returns null, the observer receives onSubscribe and onError,
            // and the upstream is never subscribed.
            collection = ObjectHelper.requireNonNull(collectionSupplier.call(),
                    "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, t);
            return;
        }

        upstream.subscribe(new ToCollectionObserver<>(t, collection));
    }

    public static final class ToCollectionObserver<T, U extends Collection<? super T>>
            implements Observer<T>, Disposable {
        public final Observer<? super U> downstream;

        public Disposable upstream;

        public U collection;

        public ToCollectionObserver(Observer<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream, so downstream receives onSubscribe only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            collection.add(t);
        }

        @Override
        public void onError(Throwable t) {
            // On error the partial collection is dropped and never emitted.
            collection = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            U c = collection;
            // The field is cleared before emitting, so this observer holds no reference to a
            // collection it has handed on.
            collection = null;
            downstream.onNext(c);
            downstream.onComplete();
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
