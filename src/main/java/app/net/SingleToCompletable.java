/*
 * Turns a Single into a Completable that discards the success value: downstream completes on
 * success and receives any error unchanged. fuseToMaybe offers the same source as a Maybe that
 * ignores its element.
 */
package app.net;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToMaybe;
import io.reactivex.internal.operators.maybe.MaybeFromSingle;
import io.reactivex.internal.operators.maybe.MaybeIgnoreElement;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleToCompletable<T> extends Completable implements FuseToMaybe<T> {
	public final SingleSource<T> source;

	public SingleToCompletable(SingleSource<T> source) {
		this.source = source;
	}

	@Override
	public Maybe<T> fuseToMaybe() {
		return RxJavaPlugins.onAssembly(new MaybeIgnoreElement<T>(new MaybeFromSingle<T>(source)));
	}

	@Override
	public void subscribeActual(CompletableObserver observer) {
		source.subscribe(new SingleToCompletableObserver<T>(observer));
	}

	public static final class SingleToCompletableObserver<T> implements SingleObserver<T>, Disposable {
		public final CompletableObserver downstream;

		public Disposable upstream;

		public SingleToCompletableObserver(CompletableObserver downstream) {
			this.downstream = downstream;
		}

		@Override
		public void dispose() {
			upstream.dispose();
			// Replacing the reference after disposing makes later isDisposed calls answer from the
			// disposed marker.
			upstream = DisposableHelper.DISPOSED;
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public void onSubscribe(Disposable d) {
			// validate rejects a second onSubscribe, so only the first upstream disposable is kept
			// and downstream is subscribed once.
			if (DisposableHelper.validate(upstream, d)) {
				upstream = d;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onSuccess(T value) {
			// Marking upstream as disposed before signalling makes isDisposed report true once the
			// Single has terminated, whether by success or by error.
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
