/*
 * Passes items from the source Flowable downstream while the predicate accepts them, and completes
 * at the first rejected item, much like take-while. subscribeActual wraps each downstream
 * subscriber in a FilterSubscriber, which acts both as the upstream's subscriber and as the
 * downstream's Subscription. Requests and cancels pass up unchanged. The done flag blocks every
 * signal after the sequence has ended.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FilterFlowable<T> extends SourceObservable2<T, T> {

    public final Predicate<? super T> predicate;

    public FilterFlowable(Flowable<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new FilterSubscriber<T>(observer, predicate));
    }

    public static final class FilterSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final Predicate<? super T> predicate;

        public Subscription upstream;

        /**
         * Set once the sequence ends through rejection, error or completion; later onNext and
         * onComplete calls are ignored, and a later onError goes to RxJavaPlugins.
         */
        public boolean done;

        public FilterSubscriber(Subscriber<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate cancels a second Subscription, so upstream is assigned only once and
            // downstream gets a single onSubscribe.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Upstream is cancelled before onError so the failed sequence stops producing;
                // onError then sets done and forwards the exception.
                upstream.cancel();
                onError(ex);
                return;
            }

            // Example: with predicate x < 3 and source 1, 2, 5, 1, downstream receives 1 and 2 and
            // then completes on 5. If the trailing 1 still arrives, the done check drops it
            // without testing it.
            if (b) {
                downstream.onNext(t);
            } else {
                // The first rejected item ends the sequence.
                done = true;
                upstream.cancel();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            // Demand is forwarded as is, since each accepted item is emitted one for one and a
            // rejection ends the stream instead of asking for a replacement.
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
