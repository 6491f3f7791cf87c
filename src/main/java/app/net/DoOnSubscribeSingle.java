/*
 * Wraps a Single so that a supplied action sees the upstream Disposable before the downstream
 * observer is subscribed. subscribeActual subscribes the source with an observer that runs the
 * action in onSubscribe. If the action throws, the upstream is disposed and the downstream gets an
 * empty disposable followed by the error. The done flag then makes later signals be dropped, or
 * routed to the global error handler.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class DoOnSubscribeSingle<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Consumer<? super Disposable> onSubscribeAction;

    public DoOnSubscribeSingle(SingleSource<T> source, Consumer<? super Disposable> onSubscribeAction) {
        this.source = source;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnSubscribeObserver<T>(observer, onSubscribeAction));
    }

    public static final class DoOnSubscribeObserver<T> implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public final Consumer<? super Disposable> onSubscribeAction;

        /**
         * Set only when the onSubscribe action failed; by then the downstream has already received
         * its single terminal signal.
         */
        public boolean done;

        public DoOnSubscribeObserver(SingleObserver<? super T> actual, Consumer<? super Disposable> onSubscribeAction) {
            this.downstream = actual;
            this.onSubscribeAction = onSubscribeAction;
        }

        @Override
        public void onSubscribe(Disposable d) {
            try {
                onSubscribeAction.accept(d);
            } catch (Throwable ex) {
                // Fatal errors are rethrown; any other error disposes the upstream and is reported
                // through EmptyDisposable.error, which gives the downstream an onSubscribe before
                // the onError.
                Exceptions.throwIfFatal(ex);
                done = true;
                d.dispose();
                EmptyDisposable.error(ex, downstream);
                return;
            }

            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            if (done) {
                return;
            }
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            // A late error cannot go downstream a second time, so it goes to the RxJavaPlugins
            // handler instead of being lost.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            downstream.onError(e);
        }
    }
}
