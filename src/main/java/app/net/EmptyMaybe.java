package app.net;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Shared stateless source that completes at once; call() returning null reports that it holds no
 * value.
 */
public final class EmptyMaybe extends Observable2<Object> implements Callable2<Object> {

	public static final Observable2<Object> INSTANCE = new EmptyMaybe();

	@Override
	public void subscribeActual(Observer2<? super Object> observer) {
		EmptyDisposable.complete(observer);
	}

	@Override
	public Object call() {
		return null;
	}
}
