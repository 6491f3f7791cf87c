/*
 * Operator that converts every upstream signal into a Notification item. Values become onNext
 * notifications, and an error or completion becomes one last notification followed by onComplete,
 * so downstream sees termination only as data and never receives onError. Disposal goes straight
 * to the upstream Disposable.
 */
package app.net;

import io.reactivex.Notification;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class MaterializeObservable<T> extends AbstractSourceOperator<T, Notification<T>> {

    public MaterializeObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super Notification<T>> t) {
        upstream.subscribe(new MaterializeObserver<T>(t));
    }

    public static final class MaterializeObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super Notification<T>> downstream;

        public Disposable upstream;

        public MaterializeObserver(Observer<? super Notification<T>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a second one is disposed and reported
            // rather than replacing upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream receives this wrapper, not d, so its disposal goes through dispose
                // below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(Notification.createOnNext(t));
        }

        @Override
        public void onError(Throwable e) {
            Notification<T> n = Notification.createOnError(e);
            downstream.onNext(n);
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            Notification<T> n = Notification.createOnComplete();
            downstream.onNext(n);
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
