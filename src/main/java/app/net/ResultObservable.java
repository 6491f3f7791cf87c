/*
 * Turns a Retrofit Call into an RxJava Observable that emits the one Response and completes, or
 * reports a failure through onError. Each subscription clones the call and hands the observer a
 * ResultObserver as its Disposable. The clone is enqueued only if the observer did not dispose
 * during onSubscribe, and disposing cancels the clone.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultObservable<T> extends Observable<Response<T>> {
    public final Call<T> source;

    public ResultObservable(Call<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // Clone the call for each new observer.
        Call<T> call = source.clone();
        ResultObserver<T> resultObserver = new ResultObserver<T>(call, observer);
        observer.onSubscribe(resultObserver);
        if (!resultObserver.isDisposed()) {
            call.enqueue(resultObserver);
        }
    }

    public static final class ResultObserver<T> implements Disposable, Callback<T> {
        public final Call<?> upstream;
        public final Observer<? super Response<T>> downstream;
        public boolean completed = false;
        public volatile boolean disposed;

        public ResultObserver(Call<?> upstream, Observer<? super Response<T>> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (disposed) return;

            try {
                downstream.onNext(response);

                // Rechecked because the observer may dispose inside onNext, in which case no
                // completion is sent.
                if (!disposed) {
                    completed = true;
                    downstream.onComplete();
                }
            } catch (Throwable t) {
                // A throw from onComplete arrives after a terminal event, so it goes to the global
                // handler instead of a second terminal call.
                if (completed) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        downstream.onError(t);
                    } catch (Throwable inner) {
                        // Fatal errors are rethrown; any other error is bundled with the original
                        // and sent to the global handler.
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancel from dispose shows up here as a failure; it is dropped so that a disposed
            // observer gets no error.
            if (call.isCanceled()) return;

            try {
                downstream.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
