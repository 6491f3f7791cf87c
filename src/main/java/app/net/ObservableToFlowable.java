/*
 * Adapts an Observable to a Flowable by wrapping each Subscriber in a SubscriberAdapter. The
 * adapter forwards every signal unchanged and turns cancel into dispose on the Observable's
 * Disposable. Requests are ignored, so items arrive as fast as the Observable emits them, whatever
 * the downstream demand.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ObservableToFlowable<T> extends Flowable<T> {

    public final Observable<T> source;

    public ObservableToFlowable(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new SubscriberAdapter<T>(subscriber));
    }

    public static final class SubscriberAdapter<T> implements Observer<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public Disposable upstreamDisposable;

        public SubscriberAdapter(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        /**
         * No backpressure is applied; n is discarded.
         */
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
            // Depends on onSubscribe having stored the disposable; until then the field is null.
            upstreamDisposable.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstreamDisposable = d;
            // The disposable is stored before the adapter is handed on, so a cancel made inside
            // the downstream's onSubscribe reaches the Observable.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }
}
