package app.net;

/**
 * Emits the fixed value during subscribe. call() lets the value be read synchronously without
 * subscribing.
 */
public final class SingleJustCallable<T> extends AbstractMaybe<T> implements Callable2<T> {

    public final T value;

    public SingleJustCallable(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // An already-disposed handle is passed, since emission finishes inside subscribe and there
        // is nothing left to cancel.
        Disposable d = Disposables.disposed();
        observer.onSubscribe(d);
        observer.onSuccess(value);
    }
}
