/*
 * A Completable that fails each subscriber as soon as it subscribes. The supplier is called once
 * per subscription, and its Throwable, or whatever the call itself threw, goes to
 * EmptyDisposable.error, which gives the observer an empty disposable and then the error.
 */
package app.net;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;

public final class ErrorCompletable extends Completable {

    public final Callable<? extends Throwable> callable;

    public ErrorCompletable(Callable<? extends Throwable> errorSupplier) {
        this.callable = errorSupplier;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        Throwable error;
        try {
            // A null result makes requireNonNull throw a NullPointerException with this message,
            // which the catch below delivers, so observers never receive a null error.
            error = ObjectHelper.requireNonNull(callable.call(),
                    "The error returned is null");
        } catch (Throwable ex) {
            error = ex;
            // Fatal errors such as VirtualMachineError are rethrown here instead of being
            // delivered to the observer.
            Exceptions.throwIfFatal(error);
        }
        EmptyDisposable.error(error, observer);
    }

}
