package app.net;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Drops the Single's value and forwards only completion or error.
 */
public final class SingleToCompletable<T> extends Observable3 implements ToObservable<T> {
	public final SingleSource<T> source;

	public SingleToCompletable(SingleSource<T> source) {
		this.source = source;
	}

	@Override
	public AbstractMaybe<T> toObservable() {
		return RxPlugins.onAssembly(new SingleToMaybe<T>(source));
	}

	@Override
	public void subscribeActual(Event observer) {
		source.subscribe(new SingleToCompletableObserver<T>(observer));
	}

	public static final class SingleToCompletableObserver<T> implements SingleObserver<T>, Disposable {
		public final Event downstream;

		public Disposable upstream;

		public SingleToCompletableObserver(Event downstream) {
			this.downstream = downstream;
		}

		@Override
		public void dispose() {
			// Swapping in DISPOSED makes isDisposed() report true and drops the upstream
			// reference.
			upstream.dispose();
			upstream = DisposableHelper.DISPOSED;
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public void onSubscribe(Disposable d) {
			if (DisposableHelper.validate(upstream, d)) {
				upstream = d;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onSuccess(T value) {
			// Marked DISPOSED before the terminal call, so a dispose() from downstream afterward
			// has nothing left to cancel.
			upstream = DisposableHelper.DISPOSED;
			downstream.onComplete();
		}

		@Override
		public void onError(Throwable e) {
			upstream = DisposableHelper.DISPOSED;
			downstream.onError(e);
		}
	}
}
