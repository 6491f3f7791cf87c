/*
 * Wraps a parallel flow so that each rail's signals pass through callback hooks before and after
 * they reach the rail's subscriber. subscribe wraps every rail subscriber in a DoOnEachSubscriber
 * that shares this instance's callbacks, then subscribes the source with the wrapped array. Each
 * wrapper runs the hooks for subscribe, next, after-next, error, complete, after-terminate,
 * request and cancel, and keeps its own done flag to stop signals after termination. A failing
 * hook becomes the rail's error while the rail can still take one, and otherwise goes to
 * RxJavaPlugins.onError.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.LongConsumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class DoOnEachObservable2<T> extends ParallelFlowable<T> {
    public final ParallelFlowable<T> source;
    public final Consumer<? super T> onNextAction;
    public final Consumer<? super T> onAfterNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Action onCompleteAction;
    public final Action onAfterTerminateAction;
    public final Consumer<? super Subscription> onSubscribeAction;
    public final LongConsumer onRequestAction;
    public final Action onCancelAction;

    public DoOnEachObservable2(ParallelFlowable<T> source, Consumer<? super T> onNext,
                               Consumer<? super T> onAfterNext,
                               Consumer<? super Throwable> onError,
                               Action onComplete, Action onAfterTerminate,
                               Consumer<? super Subscription> onSubscribe,
                               LongConsumer onRequest, Action onCancel) {

        this.source = source;
        // Every callback must be non-null; requireNonNull throws a NullPointerException carrying
        // the given message, so a bad hook fails at construction rather than mid-stream.
        this.onNextAction = ObjectHelper.requireNonNull(onNext, "onNext is null");
        this.onAfterNextAction = ObjectHelper.requireNonNull(onAfterNext, "onAfterNext is null");
        this.onErrorAction = ObjectHelper.requireNonNull(onError, "onError is null");
        this.onCompleteAction = ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        this.onAfterTerminateAction = ObjectHelper.requireNonNull(onAfterTerminate, "onAfterTerminated is null");
        this.onSubscribeAction = ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
        this.onRequestAction = ObjectHelper.requireNonNull(onRequest, "onRequest is null");
        this.onCancelAction = ObjectHelper.requireNonNull(onCancel, "onCancel is null");
    }

    @Override
    public int parallelism() {
        // The rail count is the source's, which matters because subscribe builds exactly one
        // wrapper per parent subscriber.
        return this.source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super T>[] parents) {
        // validate checks that the number of subscribers matches parallelism(); on a mismatch it
        // signals an IllegalArgumentException to each of them and nothing is subscribed.
        if (validate(parents)) {
            int n = parents.length;
            @SuppressWarnings("unchecked") Subscriber<T>[] subscribers =
                    new Subscriber[n];

            for (int i = 0; i < n; i++) {
                // One wrapper per rail keeps the done flag and subscription per rail, while all
                // wrappers read their hooks through the shared parent.
                subscribers[i] = new DoOnEachSubscriber<T>(parents[i], this);
            }

            this.source.subscribe(subscribers);
        }
    }

    public static final class DoOnEachSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final DoOnEachObservable2<T> parent;
        /**
         * Set by the first terminal signal; afterwards onNext and onComplete are ignored and a
         * further onError goes to the global plugin handler.
         */
        public boolean done;
        /**
         * Assigned in onSubscribe; request and cancel call through it, so they rely on onSubscribe
         * having run first.
         */
        public Subscription subscription;

        public DoOnEachSubscriber(Subscriber<? super T> actual, DoOnEachObservable2<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void cancel() {
            try {
                // A failing cancel hook is reported globally because downstream has asked to stop;
                // the upstream is still cancelled afterwards.
                parent.onCancelAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            subscription.cancel();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            try {
                // If the complete hook throws, downstream gets that error instead of completion,
                // and the early return also skips the after-terminate hook.
                parent.onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onComplete();

            try {
                // This runs after downstream has terminated, so its failure can only go to the
                // global handler.
                parent.onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;

            try {
                parent.onErrorAction.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When the error hook itself fails, downstream receives a CompositeException
                // holding both the original error and the hook's error.
                t = new CompositeException(t, ex);
            }

            downstream.onError(t);

            try {
                parent.onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }

            try {
                // A failing next hook keeps the item from reaching downstream and ends the rail
                // through onError, which sets done so later items are dropped.
                parent.onNextAction.accept(item);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            downstream.onNext(item);

            try {
                // The after-next hook runs once downstream has the item; its failure also
                // terminates the rail through onError.
                parent.onAfterNextAction.accept(item);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
            }
        }

        @Override
        public void onSubscribe(Subscription s) {
            // SubscriptionHelper.validate accepts only the first subscription; a second one is
            // cancelled and reported, so the hook runs at most once per rail.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;

                try {
                    parent.onSubscribeAction.accept(s);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // On a hook failure the upstream is cancelled, and downstream is given an
                    // empty subscription before onError so it still receives onSubscribe first, as
                    // the protocol requires.
                    s.cancel();
                    downstream.onSubscribe(EmptySubscription.INSTANCE);
                    onError(ex);
                    return;
                }

                // Downstream receives this wrapper rather than the raw subscription, so its
                // request and cancel calls pass through the hooks.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            try {
                // A failing request hook is reported globally and the request is still forwarded,
                // so demand is never lost.
                parent.onRequestAction.accept(n);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            subscription.request(n);
        }
    }
}
