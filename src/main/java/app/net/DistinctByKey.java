package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Collection;
import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicFuseableObserver;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Filters out subsequent upstream onNext emissions of already seen keys.
 *
 * @param <T> the source and result value type
 * @param <K> the type of the key that filters the emission to only have unseen keys
 */
public final class DistinctByKey<T, K> extends AbstractSourceOperator<T, T> {

    /** The function that returns a key value for each element. */
    public final Function<? super T, K> keyselector;
    /** The function that returns a collection which is used to store the key and detect duplicates. */
    public final Callable<? extends Collection<? super K>> collectionSupplier;

    public DistinctByKey(
            ObservableSource<T> source,
            Function<? super T, K> keySelector,
            Callable<? extends Collection<? super K>> collectionSupplier) {
        super(source);
        this.keyselector = keySelector;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Collection<? super K> coll;

        try {
            // A fresh collection per subscription keeps seen keys separate between subscribers. A
            // null collection errors the observer without subscribing upstream.
            coll = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        upstream.subscribe(new DistinctSubscriber<T, K>(observer, keyselector, coll));
    }

    /**
     * Emits only those items from the source that are distinct based on a key selector function
     * and a collection that backs the distinction.
     *
     * @param <T> the source and output value type
     * @param <K> the key value type
     */
    public static final class DistinctSubscriber<T, K> extends BasicFuseableObserver<T, T> {
        /** The function that returns a key value for each element. */
        public final Function<? super T, K> keySelector;
        /** The collection which is used to store the key and detect duplicates. */
        public final Collection<? super K> collection;

        public DistinctSubscriber(Observer<? super T> actual,
                                  Function<? super T, K> keySelector,
                                  Collection<? super K> collection) {
            super(actual);
            this.keySelector = keySelector;
            this.collection = collection;
        }

        @Override
        public void clear() {
            // Emptying the fused queue also forgets the seen keys.
            collection.clear();
            super.clear();
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Mode 0 means not fused. In fused mode the null only tells downstream to poll, and
            // filtering happens in poll.
            if (sourceMode == 0) {
                boolean b;

                try {
                    K k = ObjectHelper.requireNonNull(keySelector.apply(t), "The keySelector returned a null key");

                    // add returns false for a key already present, so keys a, b, a emit only the
                    // first two items. Equality is whatever the collection uses.
                    b = collection.add(k);
                } catch (Throwable ex) {
                    // A throwing key selector, or a null key, goes to fail and the item is
                    // dropped.
                    fail(ex);
                    return;
                }

                if (b) {
                    downstream.onNext(t);
                }
            } else {
                downstream.onNext(null);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // Seen keys are released once the sequence ends.
                collection.clear();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination cannot reach downstream, so it goes to the global
            // RxJavaPlugins handler.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            collection.clear();
            downstream.onError(t);
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            // Skips duplicates until a new key appears or the queue is empty, which gives null.
            for (;;) {
                T v = qd.poll();

                if (v == null || collection.add(ObjectHelper.requireNonNull(keySelector.apply(v), "The keySelector returned a null key"))) {
                    return v;
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            // keySelector runs inside poll, so fusion is passed upstream only when no thread
            // boundary is requested.
            return transitiveBoundaryFusion(mode);
        }
    }

}
