/*
 * Base Flowable subscriber that keeps its Subscription in an atomic reference and also acts as a
 * Disposable. Disposing cancels that subscription and leaves the cancelled marker that isDisposed
 * checks.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements FlowableSubscriber<T>, Disposable {
    public final AtomicReference<Subscription> subscription = new AtomicReference<>();

    /**
     * By default this requests unbounded demand; override it to request in batches through
     * request(n).
     */
    public void onStart() {
        subscription.get().request(Long.MAX_VALUE);
    }

    public final void cancel() {
        dispose();
    }

    public final void request(long n) {
        subscription.get().request(n);
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(subscription);
    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // onStart runs only when the subscription is accepted and already stored, so request can
        // be used inside it.
        if(SubscriptionUtils.setOnceSubscription(this.subscription, subscription, getClass())) {
            onStart();
        }
    }
}
