/*
 * Turns an Observable of Retrofit Response objects into one of response bodies. Each subscriber
 * gets its own HttpResultObserver. It forwards the bodies of successful responses and turns a
 * non-successful response into an HttpException error. After that error it drops the upstream's
 * later terminal events, so the downstream sees at most one.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * 包装Retrofit的Response；根据请求是否成功分发事件
 *
 */
public final class HttpResultObservable<T> extends Observable<T> {

    public final Observable<Response<T>> upstream;

    public HttpResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new HttpResultObserver<T>(observer));
    }

    public static class HttpResultObserver<R> implements Observer<Response<R>> {
        public final Observer<? super R> downstream;
        public boolean terminated;

        public HttpResultObserver(Observer<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable is passed straight through, so disposing the downstream
            // cancels the request.
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                // Set before signalling, so a later onComplete or onError from upstream is not
                // delivered after this error.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    // If the downstream's onError itself throws, fatal errors are rethrown and
                    // others go to RxJavaPlugins together with the original HttpException.
                    downstream.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // After a non-successful response the downstream has already had its error, so this
            // one goes to RxJavaPlugins wrapped in an AssertionError.
            if (!terminated) {
                downstream.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable t = new AssertionError("This should never happen! Report as a bug with the full" +
                        " stacktrace.");
                t.initCause(throwable);
                RxJavaPlugins.onError(t);
            }
        }
    }
}
