/*
 * Wraps a downstream Observer so its signals are delivered one at a time, even when upstream calls
 * come from several threads. The thread that finds emitting false under the lock delivers
 * directly. Threads arriving meanwhile append their signal, wrapped by NotificationLite, to a
 * linked array queue, and the delivering thread drains that queue after its onNext. The volatile
 * terminated flag gives a lock-free early exit, and errors arriving after termination go to
 * RxJavaPlugins instead of downstream. Disposal is delegated to the upstream Disposable received
 * in onSubscribe.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Serializes signals to the downstream observer; signals that arrive while
 * another one is being delivered are queued and replayed in order.
 *
 * @param <T> the observed item type
 */
public final class QueuedObserver<T> implements Observer<T>, Disposable {

    /**
     * Slot count per link of the queue; the list grows by linking further arrays of this size.
     */
    public static final int BUFFER_CAPACITY = 4;

    public final Observer<? super T> downstream;

    /**
     * When true, a queued error is appended after pending items; when false, it takes the head
     * slot and is delivered first.
     */
    public final boolean delayError;

    public Disposable upstream;

    /**
     * Guarded by this; true while some thread is delivering to downstream.
     */
    public boolean emitting;

    /**
     * Created lazily under the lock, only when a signal arrives during delivery; null means
     * nothing is pending.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    public volatile boolean terminated;

    public QueuedObserver(@NonNull Observer<? super T> downstream) {
        this(downstream, false);
    }

    public QueuedObserver(@NonNull Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    /**
     * Swaps the queue out under the lock and replays it outside the lock, repeating until no queue
     * is found, which clears emitting. accept returns true after delivering a terminal
     * notification; the loop then stops with emitting still true, so nothing more is delivered.
     */
    public void drainQueue() {
        AppendOnlyLinkedArrayList<Object> localQueue;
        for (; ; ) {
            synchronized (this) {
                localQueue = queue;
                if (localQueue == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (localQueue.accept(downstream)) {
                break;
            }
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        // A cheap check before locking; it is repeated inside because another thread may terminate
        // in between.
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(BUFFER_CAPACITY);
                    queue = q;
                }
                // Another thread is delivering, so the completion is queued for it to replay after
                // the earlier items.
                q.add(NotificationLite.complete());
                return;
            }
            // emitting stays true after a direct terminal signal, so later calls queue their
            // signals instead of reaching downstream.
            terminated = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable t) {
        if (terminated) {
            // Errors after termination cannot reach downstream and go to the global RxJava
            // handler.
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                reportError = false;
                if (emitting) {
                    // Marked terminated before queuing, so later onNext and onComplete calls are
                    // dropped by the fast check.
                    terminated = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(BUFFER_CAPACITY);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        // setFirst puts the error in the first slot, so the drain delivers it, and
                        // stops, before any queued items.
                        q.setFirst(err);
                    }
                    return;
                }
                terminated = true;
                emitting = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (terminated) {
            return;
        }
        // A null item breaks the stream: upstream is disposed and downstream gets a
        // NullPointerException instead of the item.
        if (t == null) {
            upstream.dispose();
            this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(BUFFER_CAPACITY);
                    queue = q;
                }
                q.add(NotificationLite.next(t));

                return;
            }
            emitting = true;
        }

        downstream.onNext(t);

        // After a direct delivery, this thread drains whatever other threads queued meanwhile.
        drainQueue();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // validate accepts only the first Disposable; a second one is disposed and reported,
        // leaving the subscription unchanged.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }
    }
}
