/*
 * Bridges a Source into an Observable by passing on every item, error and completion unchanged.
 * Observables have no backpressure, so the subscriber requests Long.MAX_VALUE as soon as it
 * subscribes. dispose cancels the subscription and swaps in the CANCELLED sentinel, which is what
 * isDisposed checks; a terminal event alone leaves isDisposed false.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

public final class PublisherToObservable<T> extends Observable<T> {

    public final Source<? extends T> source;

    public PublisherToObservable(Source<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new ObservableSubscriber<>(observer));
    }

    public static final class ObservableSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final Observer<? super T> downstream;

        public Subscription upstream;

        public ObservableSubscriber(Observer<? super T> downstream) {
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
            // validate rejects a second subscription. Downstream's onSubscribe runs before the
            // request, so the observer can dispose before any item flows.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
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
