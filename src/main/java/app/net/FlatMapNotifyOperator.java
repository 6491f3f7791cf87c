/*
 * Maps each upstream element to a Notification and replays it downstream. A value notification
 * becomes onNext. An error or completion notification cancels the upstream and ends the downstream
 * sequence. The subscriber sits between both sides and is also the downstream's Subscription. A
 * done flag keeps the terminal signal single, and errors arriving after termination go to
 * RxJavaPlugins.onError.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Notification;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Maps each upstream element to a Notification and signals its value, error or
 * completion to the downstream.
 * @param <T> the input value type
 * @param <R> the output value type
 */
public final class FlatMapNotifyOperator<T, R> extends SourceObservable2<T, R> {
    public final Function<? super T, ? extends Notification<R>> mapper;

    public FlatMapNotifyOperator(Flowable<T> source, Function<? super T, ? extends Notification<R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> downstream) {
        source.subscribe(new FlatMapNotifySubscriber<T, R>(downstream, mapper));
    }

    /**
     * upstream is assigned before the downstream receives this object, so downstream request and
     * cancel calls always find it set.
     */
    public static final class FlatMapNotifySubscriber<T, R> implements FlowableSubscriber<T>, Subscription {
        public final Subscriber<? super R> downstream;
        public final Function<? super T, ? extends Notification<R>> mapper;
        public Subscription upstream;
        public boolean done;
        public FlatMapNotifySubscriber(Subscriber<? super R> downstream, Function<? super T, ? extends Notification<R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription, so the downstream sees onSubscribe only
            // once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
              downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // After termination further elements are dropped; if the raw element is itself an
            // error Notification, its error goes to RxJavaPlugins.onError rather than vanishing.
            if (done) {
                if (t instanceof Notification) {
                    Notification<R> notification = (Notification<R>) t;
                    if (notification.isOnError()) {
                        RxJavaPlugins.onError(notification.getError());
                    }
                }
                return;
            }
            Notification<R> result;
            try {
                result = ObjectHelper.requireNonNull(mapper.apply(t), "The selector returned a null Notification");
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other mapper failure or null result cancels
                // upstream first so no more elements arrive, then ends downstream with that error.
                Exceptions.throwIfFatal(e);
                cancel();
                onError(e);
                return;
            }
            // Error and completion notifications end the stream even though upstream has not
            // finished, hence the cancel before the terminal signal.
            if (result.isOnError()) {
                cancel();
                onError(result.getError());
            } else
                if (result.isOnComplete()) {
                cancel();
                onComplete();
            } else {
                downstream.onNext(result.getValue());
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
            // Demand passes straight through: each upstream element yields at most one downstream
            // item, so a request of n never produces more than n items.
            upstream.request(n);
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
