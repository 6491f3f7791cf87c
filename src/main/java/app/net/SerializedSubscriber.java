/*
 * Wraps a downstream Subscriber so that onNext, onError and onComplete calls from several threads
 * reach it one at a time and in order. The caller that claims the emitting flag delivers directly.
 * Callers that find the flag taken append their signal to a queue, which the emitting caller
 * drains before it releases the flag. The done flag refuses signals after a terminal one, and
 * request and cancel go straight to upstream.
 */
package app.net;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    /**
     * Initial capacity of a queue segment when a queue is first created.
     */
    public static final int QUEUE_SIZE = 4;
    public final Subscriber<? super T> downstream;
    /**
     * When true, an error queued during emission goes after the pending items. When false, it
     * takes the queue's first slot, so it is delivered ahead of them.
     */
    public final boolean delayError;
    /**
     * Read and written only under this object's lock, together with emitting.
     */
    public AppendOnlyLinkedArrayList<Object> queue;
    public boolean emitting;
    /**
     * Volatile so the checks outside the lock see a terminal signal set by another thread; the
     * repeated check inside the lock settles races.
     */
    public volatile boolean done;

    public Subscription upstream;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate refuses a second subscription, so upstream is set only once.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            // Downstream receives this wrapper, not the upstream, so its request and cancel calls
            // pass through here.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and is turned into an error, because reactive streams
        // forbid null values.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so the item is queued as a notification and that
            // thread's drainLoop passes it on.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock, so downstream callbacks here, in onError, onComplete and
        // drainLoop never run while this object is locked.
        downstream.onNext(t);

        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        // An error that arrives after termination goes to the global RxJavaPlugins handler instead
        // of downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                reportError = false;
                if (emitting) {
                    // done is set at once so later signals are refused, even though the error
                    // itself is only queued at this point.
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(QUEUE_SIZE);
                        queue = q;
                    }
                    Object error = NotificationLite.error(t);
                    if (delayError) {
                        q.add(error);
                    } else {
                        q.setFirst(error);
                    }
                    return;
                }
                done = true;
                emitting = true;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        // Reached only when no other caller was emitting. emitting stays true, so no drain runs
        // after the terminal signal.
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(QUEUE_SIZE);
                    queue = q;
                }
                // Completion is queued behind any pending items, so the emitting thread delivers
                // them first.
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    /**
     * Example: thread A is inside downstream.onNext(1) when B calls onNext(2) and then onComplete.
     * Both signals are queued, and A's loop delivers 2, then completion, and returns.
     */
    public void drainLoop() {
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                // Taking the whole queue and clearing the field under the lock lets producers
                // start a fresh queue while this batch is delivered.
                q = queue;
                if (q == null) {
                    // emitting is cleared under the same lock as the empty check, so a producer
                    // either sees the flag set and queues, or sees it cleared and emits itself,
                    // and no item is left behind.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // accept returns true once it delivers a terminal notification, and the loop then
            // stops with emitting still true.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
