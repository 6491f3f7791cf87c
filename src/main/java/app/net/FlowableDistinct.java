/*
 * Passes through only items whose selected key is newly added to a collection, dropping repeated
 * keys. subscribeActual asks collectionSupplier for a collection per subscription and wraps the
 * downstream in DistinctSubscriber; a supplier that throws or returns null errors the subscriber
 * through an empty subscription. DistinctSubscriber checks keys in onNext when unfused and in poll
 * when fused, and empties the collection on terminal events and on clear.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.Collection;
import java.util.concurrent.Callable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

/**
 * Filters out values whose key, selected by a key selector function, was already
 * added to a supplied collection.
 *
 * @param <T> the value type
 * @param <K> the key type
 */
public final class FlowableDistinct<T, K> extends SourceObservable2<T, T> {

    public final Function<? super T, K> mapper;

    public final Callable<? extends Collection<? super K>> collectionSupplier;

    public FlowableDistinct(Flowable<T> source, Function<? super T, K> mapper, Callable<? extends Collection<? super K>> collectionSupplier) {
        super(source);
        this.mapper = mapper;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Collection<? super K> coll;

        try {
            // A new collection per subscriber keeps separate subscriptions from sharing the keys
            // they have seen.
            coll = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            // throwIfFatal rethrows fatal errors such as VirtualMachineError instead of passing
            // them to the subscriber.
            Exceptions.throwIfFatal(ex);
            EmptySubscription.error(ex, s);
            return;
        }

        source.subscribe(new DistinctSubscriber<T, K>(s, mapper, coll));
    }

    public static final class DistinctSubscriber<T, K> extends BasicFuseableSubscriber<T, T> {
        public final Function<? super T, K> keySelector;

        public final Collection<? super K> collection;

        public DistinctSubscriber(Subscriber<? super T> actual, Function<? super T, K> keySelector, Collection<? super K> collection) {
            super(actual);
            this.keySelector = keySelector;
            this.collection = collection;
        }

        @Override
        public void clear() {
            // A fused consumer calls clear to discard queued items; the stored keys are released
            // along with them.
            collection.clear();
            super.clear();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // No more items can arrive, so the keys are released before completion is
                // forwarded.
                collection.clear();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                collection.clear();
                downstream.onError(t);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // not fused: check the key here
            if (sourceMode == 0) {
                boolean b;
                try {
                    K k = ObjectHelper.requireNonNull(keySelector.apply(value), "The keySelector returned a null key");

                    // With a HashSet and keys a, b, a, the third add returns false and that item
                    // is dropped; a collection that accepts duplicates lets every item through.
                    b = collection.add(k);
                } catch (Throwable ex) {
                    // fail cancels the upstream and reports the error downstream, so a throwing
                    // keySelector ends the stream.
                    fail(ex);
                    return;
                }

                if (b) {
                    downstream.onNext(value);
                } else {
                    // The dropped item used one unit of the downstream's demand, so one more is
                    // requested to keep the count it asked for.
                    upstream.request(1);
                }
            } else {
                // In a fused mode items are pulled through poll, where the key check runs; null
                // only tells the downstream that data is ready.
                downstream.onNext(null);
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion is granted only when the upstream supports it and no thread boundary is
            // requested, since keySelector runs inside poll on the consumer's thread.
            return transitiveBoundaryFusion(mode);
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            for (; ; ) {
                T v = qs.poll();

                // A null from the queue means nothing is available and is returned as is;
                // otherwise a value is returned only when its key is new, and a duplicate loops to
                // the next one.
                if (v == null || collection.add(ObjectHelper.requireNonNull(keySelector.apply(v), "The keySelector returned a null key"))) {
                    return v;
                }

                // async fusion: ask for a replacement of the dropped value
                if (sourceMode == 2) {
                    upstream.request(1);
                }
            }
        }
    }
}
