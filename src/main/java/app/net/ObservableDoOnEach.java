/*
 * Observable operator that runs side-effect callbacks around each signal before passing it on.
 * subscribeActual wraps the downstream observer in DoOnEachObserver and subscribes that to
 * upstream; the wrapper then stands in as the downstream's Disposable. A done flag lets only the
 * first terminal signal through, and callback failures turn into onError downstream, while a
 * failing after-terminate action goes to RxJavaPlugins because downstream has already terminated.
 * All four callbacks are invoked without null checks, so each must be supplied.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableDoOnEach<T> extends AbstractSourceOperator<T, T> {
    public final Consumer<? super T> onNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Action onCompleteAction;
    public final Action onAfterTerminate;

    public ObservableDoOnEach(ObservableSource<T> source,
                              Consumer<? super T> onNextAction,
                              Consumer<? super Throwable> onErrorAction,
                              Action onCompleteAction,
                              Action onAfterTerminate) {
        super(source);
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber gets its own wrapper, so done and upstream belong to one subscription.
        upstream.subscribe(new DoOnEachObserver<>(observer, onNextAction, onErrorAction, onCompleteAction, onAfterTerminate));
    }

    public static final class DoOnEachObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public final Consumer<? super T> onNextAction;
        public final Consumer<? super Throwable> onErrorAction;
        public final Action onCompleteAction;
        public final Action onAfterTerminate;

        public Disposable upstream;

        public boolean done;

        public DoOnEachObserver(Observer<? super T> actual, Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextAction = onNextAction;
            this.onErrorAction = onErrorAction;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, keeping only the first Disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // If the per-item action throws, upstream is disposed and the error takes the onError
            // path, so onErrorAction and onAfterTerminate still run and the item is never
            // forwarded.
            try {
                onNextAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination can no longer reach downstream, so it goes to the global
            // handler instead of being lost.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;

            try {
                onErrorAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A failing error action doesn't hide the original: downstream gets both inside
                // one CompositeException.
                t = new CompositeException(t, e);
            }

            downstream.onError(t);

            try {
                onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            // done is set only after the complete action succeeds; if the action throws, onError
            // must still see done as false so the failure reaches downstream.
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
