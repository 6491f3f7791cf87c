package app.net;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Bridges a Source to an Observable, relaying every signal unchanged.
 */
public final class PublisherToObservable<T> extends Observable2<T> {

    public final Source<? extends T> source;

    public PublisherToObservable(Source<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new ObservableSubscriber<>(observer));
    }

    public static final class ObservableSubscriber<T> implements SingleObserver2<T>, Disposable {
        public final Observer2<? super T> downstream;

        public Subscription upstream;

        public ObservableSubscriber(Observer2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // Requests everything, since an Observable has no backpressure and items must not
                // be held back.
                s.request(Long.MAX_VALUE);
            }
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
