/*
 * Operator that hands every upstream item to a Consumer as a side effect while passing the item on
 * unchanged. Each downstream Observer is wrapped in a DoOnNextObserver, which calls the consumer
 * in onNext or, when fused with a queue-based upstream, in poll as items are taken.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.BasicFuseableObserver;

public final class DoOnNextObservable<T> extends AbstractSourceOperator<T, T> {
    public final Consumer<? super T> onNextConsumer;

    public DoOnNextObservable(ObservableSource<T> source, Consumer<? super T> onNextConsumer) {
        super(source);
        this.onNextConsumer = onNextConsumer;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        upstream.subscribe(new DoOnNextObserver<T>(t, onNextConsumer));
    }

    /**
     * 观察者
     */
    public static final class DoOnNextObserver<T> extends BasicFuseableObserver<T, T> {
        public final Consumer<? super T> consumer;

        public DoOnNextObserver(Observer<? super T> actual, Consumer<? super T> consumer) {
            super(actual);
            this.consumer = consumer;
        }

        @Override
        public void onNext(T t) {
            // The item reaches downstream before the consumer sees it, so a consumer failure
            // arrives through fail only after that item was already delivered.
            downstream.onNext(t);
            // the consumer runs here only when the values are not taken through poll()
            if (sourceMode == 0) {
                try {
                    consumer.accept(t);
                } catch (Throwable ex) {
                    fail(ex);
                }
            }
        }

        @Override
        @Nullable
        public T poll() throws Exception {
            T v = qd.poll();
            if (v != null) {
                consumer.accept(v);
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion is refused when the request carries the thread-boundary flag, so consumer
            // calls are not moved to the thread that polls.
            return transitiveBoundaryFusion(mode);
        }
    }
}
