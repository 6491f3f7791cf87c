package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * An observable that never emits an item and never terminates.
 */
public final class NeverObservable extends Observable<Object> {

    public static final Observable<Object> INSTANCE = new NeverObservable();

    @Override
    public void subscribeActual(Observer<? super Object> s) {
        // Only a no-op disposable is handed over; no item, error or completion ever follows.
        s.onSubscribe(EmptyDisposable.NEVER);
    }
}
