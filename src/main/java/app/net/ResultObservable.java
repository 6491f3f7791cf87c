package app.net;

import io.reactivex.exceptions.CompositeException;

/**
 * Emits the call's single Response2 and then completes, or emits one error.
 */
public final class ResultObservable<T> extends Observable2<Response2<T>> {
    public final Call2<T> source;

    public ResultObservable(Call2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super Response2<T>> observer) {
        // Clone the call for each new observer.
        Call2<T> call = source.clone();
        ResultObserver<T> resultObserver = new ResultObserver<T>(call, observer);
        // The observer may dispose inside onSubscribe, so a call is only enqueued if it is still
        // wanted.
        observer.onSubscribe(resultObserver);
        if (!resultObserver.isDisposed()) {
            call.enqueue(resultObserver);
        }
    }

    public static final class ResultObserver<T> implements Disposable, ResultCallback5<T> {
        public final Call2<?> upstream;
        public final Observer2<? super Response2<T>> downstream;
        public boolean completed = false;
        public volatile boolean disposed;

        public ResultObserver(Call2<?> upstream, Observer2<? super Response2<T>> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;
        }

        @Override
        public void onResponse(Call2<T> call, Response2<T> response) {
            if (disposed) return;

            try {
                downstream.onNext(response);

                // Disposal inside onNext stops onComplete from being delivered.
                if (!disposed) {
                    completed = true;
                    downstream.onComplete();
                }
            } catch (Throwable t) {
                // onComplete has already run, so the stream has terminated and the error can only
                // go to the global handler.
                if (completed) {
                    RxPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        downstream.onError(t);
                    } catch (Throwable inner) {
                        // Fatal errors are rethrown; others are reported together with the
                        // original error.
                        Exceptions.throwIfFatal(inner);
                        RxPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call2<T> call, Throwable t) {
            // dispose() cancels the call, and the resulting failure is dropped because nobody is
            // listening.
            if (call.isCanceled()) return;

            try {
                downstream.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            // The flag is set before cancelling so a callback racing with cancel sees it.
            disposed = true;
            upstream.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
