/*
 * Forwards every item, error and completion from the source to the downstream unchanged. The
 * observer stands between them as the downstream's Disposable, so dispose and isDisposed both
 * reach the source's Disposable.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class PassThroughObservable<T> extends AbstractSourceOperator<T, T> {

    public PassThroughObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new PassThroughObserver<>(observer));
    }

    public static final class PassThroughObserver<T>
            implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public Disposable upstream;

        public PassThroughObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // DisposableHelper.validate rejects a second onSubscribe, which is not passed on, so
            // downstream sees onSubscribe at most once.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        /**
         * There is no done flag, so each signal is forwarded exactly as it arrives.
         */
        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable ex) {
            downstream.onError(ex);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
