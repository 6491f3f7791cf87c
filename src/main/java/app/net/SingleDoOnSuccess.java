/*
 * Single operator that runs a consumer on each success value before passing it on. Subscription
 * and errors go straight through. If the consumer throws, the value is dropped and the downstream
 * gets that error instead.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class SingleDoOnSuccess<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Consumer<? super T> consumer;

    public SingleDoOnSuccess(SingleSource<T> source, Consumer<? super T> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnSuccessObserver(observer));
    }

    public final class DoOnSuccessObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleObserver<? super T> observer) {
            downstream = observer;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            try {
                // Fatal errors are rethrown by throwIfFatal; any other throwable becomes onError,
                // and the return stops onSuccess from following, so downstream sees one terminal
                // signal.
                consumer.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(value);
        }
    }
}
