/*
 * Folds every item of an ObservableSource into one value, starting from a seed, and emits that
 * value as a Single on completion. ReduceObserver holds the running accumulator. Setting it to
 * null marks the terminal state, after which items are dropped and further errors go to
 * RxJavaPlugins.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ReduceOperator<T, R> extends Single<R> {

	public final ObservableSource<T> source;
	public final R initial;
	public final BiFunction<R, ? super T, R> reducer;

	public ReduceOperator(ObservableSource<T> source, R initial, BiFunction<R, ? super T, R> reducer) {
		this.source = source;
		this.initial = initial;
		this.reducer = reducer;
	}

	@Override
	public void subscribeActual(SingleObserver<? super R> observer) {
		source.subscribe(new ReduceObserver<>(observer, reducer, initial));
	}

	public final static class ReduceObserver<T, R> implements Observer<T>, Disposable {

		public final SingleObserver<? super R> downstream;
		public final BiFunction<R, ? super T, R> reducerFn;
		public R accumulator;
		public Disposable upstream;

		public ReduceObserver(SingleObserver<? super R> downstream, BiFunction<R, ? super T, R> reducerFn,
				R accumulator) {
			this.downstream = downstream;
			this.accumulator = accumulator;
			this.reducerFn = reducerFn;
		}

		@Override
		public void onSubscribe(Disposable d) {
			if (DisposableHelper.validate(upstream, d)) {
				upstream = d;
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onNext(T t) {
			// After an error or completion the accumulator is null, so late items are ignored.
			if (accumulator != null) {
				try {
					accumulator = ObjectHelper.requireNonNull(reducerFn.apply(accumulator, t),
							"The reducer returned a null value");
				}
				catch (Throwable e) {
					// A throwing reducer or a null result cancels upstream and ends the Single
					// with that error.
					Exceptions.throwIfFatal(e);
					upstream.dispose();
					onError(e);
				}
			}
		}

		@Override
		public void onError(Throwable t) {
			if (accumulator != null) {
				accumulator = null;
				downstream.onError(t);
			}
			else {
				// A second error cannot reach downstream again, so it goes to the global handler.
				RxJavaPlugins.onError(t);
			}
		}

		@Override
		public void onComplete() {
			// Example: seed 0 with a summing reducer over 1, 2 and 3 gives onSuccess(6).
			R v = accumulator;
			if (v != null) {
				accumulator = null;
				downstream.onSuccess(v);
			}
		}

		@Override
		public void dispose() {
			upstream.dispose();
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}
	}
}
