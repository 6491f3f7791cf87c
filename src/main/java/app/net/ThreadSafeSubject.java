/*
 * Serializes calls into a wrapped SerializedSubject so that only one thread delivers to it at a
 * time. Each signal method checks the volatile done flag, then under the lock either claims the
 * emitting flag and delivers directly, or queues the signal if another thread is emitting. The
 * emitting thread drains that queue through test, which replays items into actual until a terminal
 * one. Subscription and state queries go straight to actual.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

public final class ThreadSafeSubject<T> extends SerializedSubject<T>
        implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {
    /**
     * Set once by onComplete or onError; it is volatile so the unlocked fast-path checks see it.
     */
    public volatile boolean done;

    public final SerializedSubject<T> actual;
    /**
     * Guarded by this; it is true while one thread owns delivery to actual.
     */
    public boolean emitting;

    public AppendOnlyLinkedArrayList<Object> queue;

    public ThreadSafeSubject(SerializedSubject<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        actual.subscribe(observer);
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    /** Replays queued notifications until the queue is empty, then clears the emitting flag. */
    public void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;

            // Taking the queue under the lock lets new signals go into a fresh list while this
            // batch replays outside the lock; emitting is cleared only once nothing is left.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            q.forEachWhile(this);
        }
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
            // The completion is queued behind pending items for the emitting thread to deliver.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        // The queue is empty here, because emitting is only cleared after a drain finds no queue,
        // and done rejects later signals, so no drain follows.
        actual.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean reportError;
        synchronized (this) {
            // Another thread terminated in between, so the error goes to the global RxJavaPlugins
            // handler instead.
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
                    // The error is written into the first slot of the queue rather than appended
                    // after pending items.
                    q.setFirst(NotificationLite.<T>error(e));
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(e);
            return;
        }
        actual.onError(e);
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
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        actual.onNext(t);

        drainQueue();
    }

    @Override
    public void onSubscribe(Disposable s) {
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.<T>disposable(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }
        // Once terminated, late subscriptions are disposed immediately.
        if (cancel) {
            s.dispose();
        } else {
            actual.onSubscribe(s);
            drainQueue();
        }
    }

    /**
     * acceptFull returns true for completion or error, which stops forEachWhile at the terminal
     * item.
     */
    @Override
    public boolean test(Object o) {
        // The result of acceptFull is what forEachWhile gets back for each queued item.
        return NotificationLite.acceptFull(o, actual);
    }
}
