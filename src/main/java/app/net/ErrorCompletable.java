package app.net;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ErrorCompletable extends Observable3 {

    public final Callable<? extends Throwable> callable;

    public ErrorCompletable(Callable<? extends Throwable> errorSupplier) {
        this.callable = errorSupplier;
    }

    /**
     * The supplier runs once per subscription. A thrown exception, or a null result rejected by
     * requireNonNull, becomes the error sent to the observer.
     */
    @Override
    public void subscribeActual(Event observer) {
        Throwable error;
        try {
            error = ObjectHelper.requireNonNull(callable.call(),
                    "The error returned is null");
        } catch (Throwable ex) {
            error = ex;
            // Fatal throwables are rethrown here instead of being delivered as an error.
            Exceptions.throwIfFatal(error);
        }
        EmptyDisposable.error(error, observer);
    }

}
