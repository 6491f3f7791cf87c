/*
 * Wraps a Single so that its outcome arrives as a successful Notification. A value becomes an
 * onNext notification and an error becomes an onError one, so downstream never receives onError.
 */
package app.net;

import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.Experimental;
import io.reactivex.internal.operators.mixed.MaterializeSingleObserver;

@Experimental
public final class MaterializeObservable2<T> extends Single<Notification<T>> {

	public final Single<T> source;

	public MaterializeObservable2(Single<T> source) {
		this.source = source;
	}

	@Override
	public void subscribeActual(SingleObserver<? super Notification<T>> observer) {
		source.subscribe(new MaterializeSingleObserver<>(observer));
	}
}
