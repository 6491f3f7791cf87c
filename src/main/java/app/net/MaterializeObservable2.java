package app.net;

import io.reactivex.annotations.Experimental;

@Experimental
public final class MaterializeObservable2<T> extends Observable4<Notification<T>> {

	public final Observable4<T> source;

	public MaterializeObservable2(Observable4<T> source) {
		this.source = source;
	}

	@Override
	public void subscribeActual(SingleObserver<? super Notification<T>> observer) {
		source.subscribe(new MaterializeObserver<>(observer));
	}
}
