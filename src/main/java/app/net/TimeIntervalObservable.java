/*
 * Wraps each upstream item in a Timed holding the time since the previous item, read from the
 * scheduler's clock in the given unit. The first interval counts from subscription, since
 * onSubscribe records the start time. Completion, errors and disposal pass straight through.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Timed;

public final class TimeIntervalObservable<T> extends AbstractSourceOperator<T, Timed<T>> {

	public final Scheduler scheduler;

	public final TimeUnit unit;

	public TimeIntervalObservable(ObservableSource<T> source, TimeUnit unit, Scheduler scheduler) {
		super(source);
		this.scheduler = scheduler;
		this.unit = unit;
	}

	@Override
	public void subscribeActual(Observer<? super Timed<T>> observer) {
		upstream.subscribe(new TimeIntervalObserver<T>(observer, unit, scheduler));
	}

	public static final class TimeIntervalObserver<T> implements Observer<T> , Disposable {

		public final Observer<? super Timed<T>> downstream;

		public final Scheduler scheduler;

		public final TimeUnit unit;

		public Disposable upstream;

		/**
		 * Clock reading of the previous item, or of subscription before the first item.
		 */
		public long lastTime;

		public TimeIntervalObserver(Observer<? super Timed<T>> downstream, TimeUnit unit, Scheduler scheduler) {
			this.downstream = downstream;
			this.scheduler = scheduler;
			this.unit = unit;
		}

		@Override
		public void dispose() {
			upstream.dispose();
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void onError(Throwable t) {
			downstream.onError(t);
		}

		@Override
		public void onNext(T t) {
			// e.g. subscribed at 1000 ms with items at 1200 and 1250 ms gives intervals of 200 and
			// 50.
			long now = scheduler.now(unit);
			long last = lastTime;
			lastTime = now;

			downstream.onNext(new Timed<T>(t, now - last, unit));
		}

		@Override
		public void onSubscribe(Disposable d) {
			if (DisposableHelper.validate(upstream, d)) {
				this.upstream = d;

				this.lastTime = scheduler.now(unit);

				downstream.onSubscribe(this);
			}
		}
	}
}
