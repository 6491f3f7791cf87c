package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.fuseable.ScalarCallable;

/**
 * A Maybe that emits one fixed value to each subscriber right away, after handing it an
 * already-disposed Disposable. As a ScalarCallable it also exposes that value through call, so
 * operators can read it without subscribing.
 */
public final class SingleJustCallable<T> extends Maybe<T> implements ScalarCallable<T> {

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
        Disposable d = Disposables.disposed();
        observer.onSubscribe(d);
        observer.onSuccess(value);
    }
}
