/*
 * Runs an action after a Single finishes. Subscribing wraps the downstream observer in
 * DoFinallyObserver, which forwards success or error and then runs the action once. Errors thrown
 * by the action go to the global RxJava error handler, and fatal ones are rethrown. Disposal only
 * cancels the upstream.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleDoFinally<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Action action;
    
    public SingleDoFinally(SingleSource<T> source, Action action) {
        this.source = source;
        this.action = action;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoFinallyObserver<T>(observer, action));
    }

    public static final class DoFinallyObserver<T> implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final Action action;

        public Disposable upstream;

        public DoFinallyObserver(SingleObserver<? super T> observer, Action action) {
            this.downstream = observer;
            this.action = action;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe by disposing d and reporting a protocol
            // violation, so upstream is set only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Downstream is signalled first, so the action runs after the consumer has handled the
            // value.
            downstream.onSuccess(value);
            runFinally();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
            runFinally();
        }

        /**
         * Called after each terminal event. It never throws non-fatal errors to the caller;
         * throwIfFatal rethrows only fatal errors, and the rest go to RxJavaPlugins.onError.
         */
        private void runFinally() {
            try {
                action.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void dispose() {
            // Disposing cancels only the upstream; the action does not run on this path.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
