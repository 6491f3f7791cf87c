/*
 * Adapts a retrofit Response stream for RxJava 2 so that an upstream error reaches subscribers as
 * an item, not as an error signal. Each subscriber gets its own ResponseObserver, which wraps
 * items and errors and passes the subscription and completion through.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Turns each Response into a Result, and an error of the upstream into a Result that holds it
 * followed by completion.
 */
public final class ResponseObservable<T> extends Observable<Result<T>> {
    public final Observable<Response<T>> upstream;

    public ResponseObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super Result<T>> observer) {
        upstream.subscribe(new ResponseObserver<T>(observer));
    }

    public static final class ResponseObserver<R> implements Observer<Response<R>> {
        public final Observer<? super Result<R>> downstream;

        public ResponseObserver(Observer<? super Result<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Passing the Disposable on lets the downstream cancel the upstream.
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            downstream.onNext(Result.response(response));
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                downstream.onNext(Result.<R>error(throwable));
            } catch (Throwable t) {
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    // No one is left to tell: fatal errors are rethrown, others reach the global
                    // RxJavaPlugins handler together with the first.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
                return;
            }
            // Completes after the error item, since the upstream ends with its error.
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
