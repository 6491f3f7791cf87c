package app.net;

import io.reactivex.exceptions.CompositeException;

public final class HttpResultObservable2<T> extends Observable2<Response2<T>> {
    public final Call2<T> originalCall;

    public HttpResultObservable2(Call2<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    public void subscribeActual(Observer2<? super Response2<T>> observer) {
        // Clone the call for each new observer.
        Call2<T> call = originalCall.clone();
        // Disposing cancels this clone, not originalCall.
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // The observer may dispose inside onSubscribe; then the call is never executed.
        if (disposable.isDisposed()) {
            return;
        }

        // Set before onComplete, so an exception thrown from onComplete goes to RxPlugins instead
        // of a second terminal onError.
        boolean terminated = false;
        try {
            Response2<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            // Fatal errors are rethrown, not delivered to the observer.
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // If onError itself throws, both errors are reported together.
                    RxPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final Call2<?> call;
        public volatile boolean disposed;

        public CallDisposable(Call2<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
