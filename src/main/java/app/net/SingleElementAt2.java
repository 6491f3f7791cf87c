/*
 * Emits only the item at a zero-based index of an ObservableSource, then completes and disposes
 * the source. If the source completes first, a non-null defaultValue is emitted before completion.
 * With no default, throwIfEmpty chooses between a NoSuchElementException and plain completion.
 * Example: index 2 over a, b, c, d passes over a and b, emits c, and never sees d.
 */
package app.net;

import java.util.NoSuchElementException;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleElementAt2<T> extends AbstractSourceOperator<T,T> {


	public final long index;

	public final T defaultValue;

	public final boolean throwIfEmpty;

	public SingleElementAt2(ObservableSource<T> source, long index, T defaultValue, boolean throwIfEmpty) {
		super(source);
		this.index = index;
		this.defaultValue = defaultValue;
		this.throwIfEmpty = throwIfEmpty;
	}

	@Override
	public void subscribeActual(Observer<? super T> s) {
		upstream.subscribe(new ElementAtObserver<T>(s, index, defaultValue, throwIfEmpty));
	}

	public static final class ElementAtObserver<T> implements Observer<T>, Disposable {
		public final Observer<? super T> downstream;

		public final long targetIndex;

		public final T defaultValue;

		public final boolean throwIfEmpty;

		public Disposable upstream;

		public long count;

		/**
		 * Set once a terminal signal has gone downstream. After that, items and completion are
		 * ignored and errors go to RxJavaPlugins.
		 */
		public boolean done;

		public ElementAtObserver(Observer<? super T> observer, long index, T defaultValue, boolean throwIfEmpty) {
			this.downstream = observer;
			this.targetIndex = index;
			this.defaultValue = defaultValue;
			this.throwIfEmpty = throwIfEmpty;
		}

		public void dispose() {
			upstream.dispose();
		}

		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		public void onComplete() {
			if (!done) {
				done = true;
				T value = defaultValue;
				// Reached only when the source completed before the index, so the default stands
				// in for the missing element.
				if (value == null && throwIfEmpty) {
					downstream.onError(new NoSuchElementException());
				} else {
					if (value != null) {
						downstream.onNext(value);
					}
					downstream.onComplete();
				}
			}
		}

		public void onError(Throwable throwable) {
			if (done) {
				RxJavaPlugins.onError(throwable);
			} else {
				done = true;
				downstream.onError(throwable);
			}
		}

		public void onNext(T item) {
			if (done) {
				return;
			}
			long currentIndex = count;
			if (currentIndex == targetIndex) {
				done = true;
				// Upstream is disposed before emitting, so the source stops sending items.
				upstream.dispose();
				downstream.onNext(item);
				downstream.onComplete();
			} else {
				// count holds how many items have been passed over; it advances only while the
				// index has not been reached.
				count = currentIndex + 1;
			}
		}

		public void onSubscribe(Disposable subscription) {
			if (DisposableHelper.validate(this.upstream, subscription)) {
				this.upstream = subscription;
				downstream.onSubscribe(this);
			}
		}
	}

}
