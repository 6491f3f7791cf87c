package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;
import org.reactivestreams.Subscription;

/**
 * A latch of count 1: blockingGet waits until onComplete counts it down, then reports error or
 * value.
 */
public abstract class BlockingLatchObserver<T> extends CountDownLatch implements FlowableSubscriber<T> {

    public Subscription upstream;
    public T value;
    public Throwable error;
    public volatile boolean done;

    /**
     * new instance of {@link BlockingLatchObserver}.
     */
    public BlockingLatchObserver() {
        super(1);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (!done) {
                subscription.request(Long.MAX_VALUE);
                // Re-checked after request, because done may be set while request runs; the
                // subscription is then cancelled and marked CANCELLED.
                if (done) {
                    upstream = SubscriptionHelper.CANCELLED;
                    subscription.cancel();
                }
            }
        }
    }

    /**
     * Waits until this observer has been counted down, then returns the received value
     * or rethrows the received error. If the wait is interrupted, the upstream is cancelled.
     *
     * @return the value
     */
    public final T blockingGet() {
        // Once counted down, verifyNonBlocking and await are skipped.
        if (getCount() != 0) {
            try {
                BlockingHelper.verifyNonBlocking();

                await();
            } catch (InterruptedException ex) {
                // Null here means onSubscribe has not run yet, so there is nothing to cancel.
                Subscription upstream = this.upstream;
                this.upstream = SubscriptionHelper.CANCELLED;
                if (upstream != null) {
                    upstream.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
        // A stored error wins over any stored value.
        Throwable ex = error;
        if (ex != null) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return value;
    }

    @Override
    public final void onComplete() {
        countDown();
    }
}
