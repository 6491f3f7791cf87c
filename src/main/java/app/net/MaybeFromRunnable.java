/*
 * Completes each subscriber without a value once the action finishes, or passes the action's
 * failure to onError.
 */
package app.net;

import java.util.concurrent.Callable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps an action and runs it on subscription.
 */
public final class MaybeFromRunnable<T> extends Maybe<T> implements Callable<T> {
    public final Action runnable;

    public MaybeFromRunnable(Action runnable) {
        this.runnable = runnable;
    }

    /**
     * Runs the action directly, with none of subscribeActual's disposal checks; any exception
     * propagates to the caller.
     */
    @Override
    public T call() throws Exception {
        runnable.run();
        // the action has no result, so null is returned
        return null;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // The observer gets the disposable before the action runs, so it can dispose first and
        // skip the action entirely.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            try {
                runnable.run();
            } catch (Throwable ex) {
                // Fatal errors are rethrown instead of being delivered.
                Exceptions.throwIfFatal(ex);
                if (!d.isDisposed()) {
                    observer.onError(ex);
                } else {
                    // If the observer disposed while the action ran, the failure goes to the
                    // global RxJavaPlugins handler rather than being dropped.
                    RxJavaPlugins.onError(ex);
                }
                return;
            }
            if (!d.isDisposed()) {
                observer.onComplete();
            }
        }
    }
}
