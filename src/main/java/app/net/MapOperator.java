/*
 * Applies a mapper to each item of an upstream ObservableSource. It does this both on the normal
 * push path and on the queue path used when operators are fused.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicFuseableObserver;

/**
 * Maps each upstream value with the given mapper function.
 * @param <T> the source value type
 * @param <U> the result value type
 */
public final class MapOperator<T, U> extends AbstractSourceOperator<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public MapOperator(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        upstream.subscribe(new MapSubscriber<T, U>(observer, mapper));
    }

    public static final class MapSubscriber<T, U> extends BasicFuseableObserver<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Observer<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public int requestFusion(int mode) {
            // Passes the fusion request through to upstream unless it carries the boundary flag.
            // In that case fusion is refused, so the mapper does not run on the consumer's thread.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // In fused mode upstream only signals that data is ready; downstream then pulls and
            // maps the items through poll.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;
            try {
                // A null mapper result becomes a NullPointerException. fail then disposes upstream
                // and reports the error downstream.
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Nullable
        @Override
        public U poll() throws Exception {
            T t = qd.poll();
            // A null from the queue means it is empty and is passed on unmapped.
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }


    }
}
