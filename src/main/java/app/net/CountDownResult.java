/*
 * A latch with a count of one that is also the Observer and the Disposable. onSubscribe stores the
 * upstream, onComplete releases the latch, and blockingGet waits on it. onNext and onError are
 * left to subclasses, and blockingGet reads value and error, so those are the fields they fill.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

/**
 * Base of the blocking observers that keep one value or error for blockingGet.
 */
public abstract class CountDownResult<T> extends CountDownLatch implements Observer<T>, Disposable {
    public T value;
    public Throwable error;
    public Disposable upstream;
    /**
     * volatile, because dispose may run on a thread other than the one that delivers onSubscribe.
     */
    public volatile boolean cancelled;

    public CountDownResult() {
        super(1);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        // A dispose that came before the subscription is applied as soon as the upstream arrives.
        if (cancelled) {
            d.dispose();
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void dispose() {
        cancelled = true;
        Disposable d = this.upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return cancelled;
    }

    public final T blockingGet() {
        // A count of 0 means the result is already in, so there is no blocking check and no wait.
        if (getCount() != 0) {
            try {
                // RxJava throws here instead of blocking when the calling thread is one it marks
                // as non-blocking.
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                // An interrupted wait cancels the upstream, then the interrupt is rethrown
                // wrapped.
                dispose();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
        Throwable e = error;
        // An error wins over any stored value.
        if (e != null) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        return value;
    }
}
