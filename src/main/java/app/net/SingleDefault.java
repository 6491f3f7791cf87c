/*
 * Turns an Observable source into a Single. DefaultObserver keeps only the latest item, and on
 * completion passes it on, or passes the default when no item came. When both are missing, it
 * signals a NoSuchElementException. Terminal events set upstream to the DISPOSED sentinel, which
 * isDisposed tests.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

/**
 * Emits the last item of the source as a single value, or the default value if the
 * source completes without items; fails with NoSuchElementException if there is neither.
 */
public final class SingleDefault<T> extends Single<T> {

    public final ObservableSource<T> source;

    public final T defaultValue;

    public SingleDefault(
            ObservableSource<T> source,
            T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DefaultObserver<>(observer, defaultValue));
    }

    public static final class DefaultObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final T defaultValue;

        public Disposable upstream;

        public T item;

        public DefaultObserver(SingleObserver<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Each item overwrites the previous one, so items 1, 2, 3 end as 3.
            item = t;
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            // The stored item is dropped so it is not kept after an error.
            item = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;

            T v = item;
            // Only an empty source with a null default reaches the error branch.
            if (v != null) {
                item = null;
                downstream.onSuccess(v);
            } else {
                v = defaultValue;

                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // After disposing the upstream, the sentinel is stored so isDisposed reports true.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // True after dispose and also after any terminal event, since both store the sentinel.
            return upstream == DisposableHelper.DISPOSED;
        }
    }
}
