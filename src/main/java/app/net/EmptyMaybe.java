/*
 * An Observable that completes at once without emitting. Because it is a ScalarCallable returning
 * null, RxJava operators can treat it as empty without subscribing.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class EmptyMaybe extends Observable<Object> implements ScalarCallable<Object> {

	public static final Observable<Object> INSTANCE = new EmptyMaybe();

	@Override
	public void subscribeActual(Observer<? super Object> observer) {
		EmptyDisposable.complete(observer);
	}

	@Override
	public Object call() {
		return null;
	}
}
