/*
 * Wraps a Single so an action runs when the source signals success or error, before that signal is
 * passed downstream. onSubscribe forwards the upstream Disposable unchanged, so disposing does not
 * run the action.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;

public final class SingleDoFinally3<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Action onFinally;

    public SingleDoFinally3(SingleSource<T> source, Action onFinally) {
        this.source = source;
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoFinallyObserver(observer));
    }


    /**
     * The class is not static, so it can read onFinally from the enclosing operator.
     */
    public final class DoFinallyObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public DoFinallyObserver(SingleObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            try {
                // If the action fails, the success becomes an error and the value is never
                // delivered.
                onFinally.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            try {
                onFinally.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the action's failure reach downstream together as one
                // CompositeException.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }
    }
}
