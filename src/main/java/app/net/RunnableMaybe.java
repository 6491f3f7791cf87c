/*
 * A Maybe that runs a Runnable once per subscription and then completes empty, or signals the
 * runnable's exception. call lets the same action run synchronously and returns null.
 */
package app.net;

import java.util.concurrent.Callable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class RunnableMaybe<T> extends Maybe<T> implements Callable<T> {
    public final Runnable runnable;

    public RunnableMaybe(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public T call() throws Exception {
        this.runnable.run();
        return null;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable disposable = Disposables.empty();
        // The observer gets the disposable before the action runs. Disposing it first skips the
        // run; disposing during the run sends any exception to RxJavaPlugins and drops the
        // completion.
        observer.onSubscribe(disposable);
        if (!disposable.isDisposed()) {
            try {
                this.runnable.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (!disposable.isDisposed()) {
                    observer.onError(ex);
                    return;
                } else {
                    RxJavaPlugins.onError(ex);
                    return;
                }
            }
            if (!disposable.isDisposed()) {
                observer.onComplete();
            }
        }
    }
}
