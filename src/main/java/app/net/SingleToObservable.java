/*
 * Maybe operator over an ObservableSource that keeps only the last item. On completion it emits
 * that item as a success, or completes empty if none arrived. An error passes through and drops
 * any held item.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleToObservable<T> extends Maybe<T> {


    public final ObservableSource<T> source;

    public SingleToObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new SingleToObservableObserver<T>(observer));
    }

    public static final class SingleToObservableObserver<T> implements Observer<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        /**
         * Overwritten by each onNext, so only the latest item is kept until completion.
         */
        public T value;

        public SingleToObservableObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            // e.g. items 1, 2, 3 then complete give onSuccess(3), and no items give onComplete;
            // upstream is marked DISPOSED first so isDisposed reports true once terminated.
            upstream = DisposableHelper.DISPOSED;
            T v = value;
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            upstream = DisposableHelper.DISPOSED;
            value = null;
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T item) {
            value = item;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first subscription; downstream receives this observer as
            // its disposable, not the upstream one.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }

}
