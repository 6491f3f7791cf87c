/*
 * Filters an Observable so that only items for which predicate returns true reach the downstream
 * observer. It takes part in RxJava operator fusion, so a fused upstream queue is filtered lazily
 * in poll instead of in onNext.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.observers.BasicFuseableObserver;

public final class ObservableFilter<T> extends AbstractSourceOperator<T, T> {

    public final Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        upstream.subscribe(new FilterObserver<T>(s, predicate));
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {

        public final Predicate<? super T> predicate;

        public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // sourceMode 0 means no fusion: each item is tested here, and a throwing predicate is
            // passed to fail instead of being delivered.
            if (sourceMode == 0) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable e) {
                    fail(e);
                    return;
                }

                if (b) {
                    downstream.onNext(t);
                }
            } else {
                // In fused mode, onNext only signals that items are ready. The downstream then
                // pulls them through poll, which does the filtering.
                downstream.onNext(null);
            }
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            // Drops failing items until one passes or the queue returns null for empty. A
            // predicate exception propagates to the caller of poll.
            for (; ; ) {
                T v = qd.poll();
                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Boundary fusion is refused, so the predicate is never moved across an asynchronous
            // boundary onto another thread.
            return transitiveBoundaryFusion(mode);
        }
    }
}
