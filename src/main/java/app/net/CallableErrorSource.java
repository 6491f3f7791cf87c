/*
 * An Observable that emits no items and only fails. On each subscription it asks the supplier for
 * a Throwable and signals it through an empty disposable. A null result becomes a
 * NullPointerException, and a throwing supplier has its own exception delivered.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;

public final class CallableErrorSource<T> extends Observable<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public CallableErrorSource(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Throwable error;
        try {
            error = ObjectHelper.requireNonNull(this.errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            // error is assigned before throwIfFatal so it is definitely assigned; fatal errors are
            // rethrown instead of delivered.
            error = t;
            Exceptions.throwIfFatal(t);
        }
        EmptyDisposable.error(error, observer);
    }
}
