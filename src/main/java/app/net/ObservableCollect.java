/*
 * An RxJava operator that folds every upstream item into one mutable container and emits that
 * container once, when the source completes. subscribeActual makes a fresh container from the
 * supplier for each subscriber, so subscribers never share state, and then subscribes a
 * CollectObserver to upstream. The observer calls the collector for each item and stops at the
 * first error or completion through its done flag. On completion it emits the container and then
 * onComplete.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableCollect<T, U> extends AbstractSourceOperator<T, U> {

    /**
     * The accumulator function to call with the buffer and current value.
     */
    public final BiConsumer<? super U, ? super T> collector;

    /**
     * The supplier of the initial buffer.
     */
    public final Callable<? extends U> bufferSupplier;

    public ObservableCollect(ObservableSource<T> source, Callable<? extends U> bufferSupplier, BiConsumer<? super U, ? super T> collector) {
        super(source);

        this.bufferSupplier = bufferSupplier;
        this.collector = collector;
    }

    @Override
    public void subscribeActual(Observer<? super U> downstream) {
        U u;

        try {
            // A supplier that throws or returns null is reported to downstream as an error, and
            // upstream is never subscribed.
            u = ObjectHelper.requireNonNull(bufferSupplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable ex) {
            EmptyDisposable.error(ex, downstream);
            return;
        }

        upstream.subscribe(new CollectObserver<>(downstream, u, collector));
    }

    public static final class CollectObserver<T, U> implements Observer<T>, Disposable {

        public final Observer<? super U> downstream;

        public final BiConsumer<? super U, ? super T> collector;

        public final U buffer;

        public Disposable upstream;

        /**
         * Set by the first terminal event. Later items are then ignored, and later errors go to
         * the global RxJavaPlugins handler, so downstream gets at most one terminal signal.
         */
        public boolean done;

        public CollectObserver(Observer<? super U> actual, U u, BiConsumer<? super U, ? super T> collector) {
            this.downstream = actual;
            this.collector = collector;
            this.buffer = u;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription and keeps the first in place.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;

                // Passes itself downstream, so disposing the result disposes the upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                collector.accept(buffer, t);
            } catch (Throwable ex) {
                // Upstream is cancelled first so no more items arrive, then the collector's
                // exception is reported as the stream's error.
                upstream.dispose();
                onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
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

            // An empty source still emits the container, exactly as the supplier returned it.
            downstream.onNext(buffer);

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
