/*
 * Lets several threads call the signal methods while the wrapped subject still sees one call at a
 * time. Under this object's lock, the emitting flag lets one thread deliver while the others
 * append to queue. The delivering thread then runs emitLoop to drain the queue. The first terminal
 * signal sets done; after that, signals are dropped, or sent to RxJavaPlugins if they are errors.
 * Subscribing and the state queries go straight to the wrapped subject.
 */
package app.net;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Serializes the calls to the wrapped subject: a thread that finds another one emitting queues its
 * signal, and the emitting thread replays the queue.
 */
public final class SerializedRxSubject<T> extends RxSubject<T> {
    public final RxSubject<T> actual;
    /**
     * True while one thread is inside a call on actual or is draining the queue; it is read and
     * written only under the lock here.
     */
    public boolean emitting;
    /**
     * Holds signals that arrived while another thread was emitting. It is null when empty, and
     * emitLoop swaps it out whole.
     */
    public AppendOnlyLinkedArrayList<Object> queue;
    /**
     * Volatile, so each method's first check can skip the lock after a terminal signal; the check
     * is repeated under the lock.
     */
    public volatile boolean done;

    public SerializedRxSubject(RxSubject<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        actual.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription s) {
        boolean cancel;
        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        // Another thread is emitting, so the subscription is queued, and that
                        // thread's emitLoop delivers it in order.
                        add(NotificationLite.subscription(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        } else {
            cancel = true;
        }
        if (cancel) {
            // A subscription that arrives after a terminal signal is cancelled and never passed
            // on.
            s.cancel();
        } else {
            actual.onSubscribe(s);
            emitLoop();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }
        actual.onNext(t);
        emitLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // A second terminal error cannot reach subscribers, so it goes to RxJavaPlugins'
            // global error handler instead.
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    // setFirst places the error in the queue's first slot, so the draining thread
                    // meets it before the other queued items and, since it is terminal, stops
                    // there.
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }
        // No emitLoop runs after a terminal signal: with done set nothing more is queued, and
        // emitting stays true.
        actual.onError(t);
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
            done = true;
            if (emitting) {
                // The completion is queued behind the signals already waiting, so they reach
                // subscribers before it.
                add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        actual.onComplete();
    }

    private void add(Object o) {
        AppendOnlyLinkedArrayList<Object> q = queue;
        if (q == null) {
            q = new AppendOnlyLinkedArrayList<Object>(4);
            queue = q;
        }
        q.add(o);
    }

    private void emitLoop() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    // Clearing emitting in the same locked block that found the queue empty means
                    // no signal can be queued without a thread left to drain it.
                    emitting = false;
                    return;
                }
                queue = null;
            }
            // Delivery happens outside the lock, so subscriber code never runs while holding it.
            // Signals queued in the meantime are picked up on the next pass.
            q.accept(actual);
        }
    }

    @Override
    public boolean hasValue() {
        return actual.hasValue();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }
}
