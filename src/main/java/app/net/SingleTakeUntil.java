/*
 * Delays subscribing to source until other emits its first item or completes, then relays
 * everything source emits. subscribeActual gives the downstream a SequentialDisposable at once and
 * subscribes an OtherObserver to other; the disposable first holds the subscription to other and
 * is then switched to the source's, so disposing downstream cancels whichever is active. An error
 * from other before the switch goes downstream and source is never subscribed.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleTakeUntil<T, U> extends Observable<T> {
    public final ObservableSource<? extends T> source;

    public final ObservableSource<U> other;

    public SingleTakeUntil(ObservableSource<? extends T> source, ObservableSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SequentialDisposable serial = new SequentialDisposable();
        // The downstream gets its Disposable before either subscription starts, so it can dispose
        // while still waiting on other.
        observer.onSubscribe(serial);

        OtherObserver parent = new OtherObserver(serial, observer);
        other.subscribe(parent);
    }

    public final class OtherObserver implements Observer<U> {
        public final SequentialDisposable serial;

        public final Observer<? super T> downstream;

        public boolean done;

        public OtherObserver(SequentialDisposable serial, Observer<? super T> actual) {
            this.serial = serial;
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            serial.update(d);
        }

        @Override
        public void onNext(U value) {
            // The first item counts as completion; done then makes later items and other's own
            // completion no-ops.
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error from other after the switch can no longer be delivered and goes to
                // RxJavaPlugins.
                RxJavaPlugins.onError(e);
            } else {
                done = true;
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            // The subscription to source starts only here, once the trigger has fired.
            source.subscribe(new SourceObserver());
        }

        public final class SourceObserver implements Observer<T> {

            @Override
            public void onSubscribe(Disposable d) {
                // update disposes the subscription to other as it replaces it with the source's.
                serial.update(d);
            }

            @Override
            public void onNext(T value) {
                // Source signals are forwarded unchanged, with no done check of their own.
                downstream.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
