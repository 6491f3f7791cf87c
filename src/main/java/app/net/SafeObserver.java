/*
 * Wraps an Observer so the downstream sees a well-formed event sequence: at most one terminal
 * event, no calls after termination, and no thrown exceptions leaking back upstream. Exceptions
 * thrown by the downstream cause the upstream to be disposed and are then turned into onError;
 * errors that can no longer be delivered go to RxJavaPlugins.onError. A missing onSubscribe is
 * repaired by handing the downstream EmptyDisposable followed by a NullPointerException. Fatal
 * errors are rethrown by Exceptions.throwIfFatal instead of being wrapped.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class SafeObserver<T> implements Observer<T>, Disposable {

    /** The target Observer2 receiving events. */
    public final Observer<? super T> downstream;

    /** The upstream Disposable. */
    public Disposable upstream;

    /** Indicates the source has terminated. */
    public boolean done;

    /**
     * Constructs a SafeObserver wrapping the given Observer2.
     * @param downstream the actual Observer to pass events to
     */
    public SafeObserver(@NonNull Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // validate lets only the first non-null Disposable through; a repeat subscription does not
        // replace upstream.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            try {
                downstream.onSubscribe(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Marks done so events arriving after the downstream rejected onSubscribe are
                // dropped; if disposing also fails, both errors go out together.
                done = true;
                try {
                    d.dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(new CompositeException(e, ex));
                    return;
                }
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (done) {
            return;
        }

        // An item before onSubscribe breaks the protocol: terminate instead of delivering it.
        if (upstream == null) {
            emitMissingSubscriptionAndDone();
            return;
        }

        if (t == null) {
            NullPointerException ex = new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
            try {
                // Upstream is disposed before onError so it stops emitting; a failing dispose is
                // folded into a CompositeException with the original error.
                upstream.dispose();
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                onError(new CompositeException(ex, exc));
                return;
            }
            onError(ex);
            return;
        }

        try {
            downstream.onNext(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            try {
                upstream.dispose();
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                onError(new CompositeException(e, exc));
                return;
            }
            // onError sets done, so any further onNext is ignored.
            onError(e);
        }
    }

    public void emitMissingSubscriptionAndDone() {
        done = true;
        NullPointerException ex = new NullPointerException("Subscription not set!");

        try {
            downstream.onSubscribe(EmptyDisposable.INSTANCE);
        } catch (Throwable e1) {
            Exceptions.throwIfFatal(e1);
            RxJavaPlugins.onError(new CompositeException(ex, e1));
            return;
        }

        try {
            downstream.onError(ex);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(new CompositeException(ex, e));
        }
    }

    /**
     * Same as emitMissingSubscriptionAndDone but leaves done alone, since its caller onComplete
     * has already set it.
     */
    public void emitMissingSubscriptionError() {
        NullPointerException ex = new NullPointerException("Subscription not set!");

        try {
            downstream.onSubscribe(EmptyDisposable.INSTANCE);
        } catch (Throwable e1) {
            Exceptions.throwIfFatal(e1);
            RxJavaPlugins.onError(new CompositeException(ex, e1));
            return;
        }

        try {
            downstream.onError(ex);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(new CompositeException(ex, e));
        }
    }


    @Override
    public void onError(@NonNull Throwable t) {
        if (done) {
            // A second terminal event cannot reach the downstream, so it is reported globally.
            RxJavaPlugins.onError(t);
            return;
        }

        done = true;

        // Errors before onSubscribe reach the downstream combined with the missing-subscription
        // NullPointerException.
        if (upstream == null) {
            NullPointerException ex = new NullPointerException("Subscription not set!");

            try {
                downstream.onSubscribe(EmptyDisposable.INSTANCE);
            } catch (Throwable e1) {
                Exceptions.throwIfFatal(e1);
                RxJavaPlugins.onError(new CompositeException(t, ex, e1));
                return;
            }

            try {
                downstream.onError(new CompositeException(t, ex));
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(new CompositeException(t, ex, e));
            }
            return;
        }

        if (t == null) {
            t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        try {
            downstream.onError(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(new CompositeException(t, e));
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        // Set before calling downstream, so a reentrant onComplete or onError during delivery is
        // treated as late.
        done = true;
        if (upstream == null) {
            emitMissingSubscriptionError();
            return;
        }

        try {
            downstream.onComplete();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            RxJavaPlugins.onError(t);
        }
    }



    /**
     * Requires onSubscribe to have set upstream; before that, upstream is null and this throws
     * NullPointerException.
     */
    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
