/*
 * Counts the items of an Observable source and emits the total as a single Long when the source
 * completes.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableCount<T> extends AbstractSourceOperator<T, Long> {

    public ObservableCount(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        upstream.subscribe(new CountObserver(observer));
    }

    public static final class CountObserver implements Observer<Object>, Disposable {

        public final Observer<? super Long> downstream;

        /**
         * Running total, raised by onNext and read only at completion.
         */
        public long count;

        public Disposable upstream;

        public CountObserver(Observer<? super Long> actual) {
            this.downstream = actual;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object value) {
            // Items are counted but never forwarded downstream.
            count++;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The count is emitted only here, just before completion: an empty source yields 0,
            // and an error ends the stream with no count at all. Three items then completion give
            // onNext(3) followed by onComplete.
            downstream.onNext(count);
            downstream.onComplete();
        }
    }
}
