/*
 * Splits a Flowable into overlapping windows. Each item from the boundary source opens a new
 * UnicastProcessor window, and the source that closeSelector builds from that item closes it on
 * its first item or on completion. Every upstream item goes to every open window.
 * WindowMainSubscriber serializes all work through a queue drained by one thread at a time; the
 * queue holds items as NotificationLite values and window open and close requests as WindowOpening
 * markers. windowCount counts the main subscription plus each live close observer, and upstream is
 * cancelled when it reaches zero.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.subscribers.QueueDrainSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.UnicastProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class WindowBoundaryOperator<T, B, V> extends SourceObservable2<T, Flowable<T>> {
	public final Source<B> boundary;
	public final Function<? super B, ? extends Source<V>> boundaryFunction;
	public final int bufferSize;

	public WindowBoundaryOperator(Flowable<T> source, Source<B> boundary, Function<? super B, ? extends Source<V>> boundaryFunction, int bufferSize) {
		super(source);
		this.boundary = boundary;
		this.boundaryFunction = boundaryFunction;
		this.bufferSize = bufferSize;
	}

	@Override
	public void subscribeActual(Subscriber<? super Flowable<T>> observer) {
		source.subscribe(new WindowMainSubscriber<T, B, V>(new SerializedSubscriber<>(observer), boundary, boundaryFunction, bufferSize));
	}

	public static final class WindowMainSubscriber<T, B, V> extends QueueDrainSubscriber<T, Object, Flowable<T>> implements Subscription {
		public final Source<B> boundary;
		public final Function<? super B, ? extends Source<V>> closeSelector;
		public final int bufferSize;

		public final CompositeDisposable boundaryDisposables;

		public Subscription upstream;

		public final AtomicReference<Disposable> boundaryDisposable = new AtomicReference<>();

		public final List<UnicastProcessor<T>> windows;

		/**
		 * The count starts at 1 for the main subscription. For example, two open windows raise it
		 * to 3, and cancel drops it to 2. Upstream is cancelled only after both windows close and
		 * bring it to 0.
		 */
		public final AtomicLong windowCount = new AtomicLong();

		public final AtomicBoolean cancelled = new AtomicBoolean();

		public WindowMainSubscriber(Subscriber<? super Flowable<T>> downstream, Source<B> boundary, Function<? super B, ? extends Source<V>> closeSelector, int bufferSize) {
			super(downstream, new MpscLinkedQueue<Object>());
			this.boundary = boundary;
			this.closeSelector = closeSelector;
			this.bufferSize = bufferSize;
			this.boundaryDisposables = new CompositeDisposable();
			this.windows = new ArrayList<>();
			windowCount.lazySet(1);
		}

		@Override
		public void onSubscribe(Subscription upstream) {
			if (SubscriptionHelper.validate(this.upstream, upstream)) {
				this.upstream = upstream;

				downstream.onSubscribe(this);

				if (cancelled.get()) {
					return;
				}

				WindowBoundarySubscriber<T, B> bs = new WindowBoundarySubscriber<>(this);
				// Upstream is requested without limit because items are only fanned out into
				// buffered UnicastProcessors. Downstream demand limits how many windows are
				// created, not how many items flow.
				if (boundaryDisposable.compareAndSet(null, bs)) {
					upstream.request(Long.MAX_VALUE);
					boundary.subscribe(bs);
				}
			}
		}

		@Override
		public void onNext(T t) {
			if (done) {
				return;
			}
			// When no drain is running, the item goes straight to the open windows. leave(-1) then
			// reports whether other work was queued in the meantime, which still needs draining.
			if (fastEnter()) {
				for (UnicastProcessor<T> w : windows) {
					w.onNext(t);
				}
				if (leave(-1) == 0) {
					return;
				}
			} else {
				queue.offer(NotificationLite.next(t));
				if (!enter()) {
					return;
				}
			}
			drainLoop();
		}

		@Override
		public void onError(Throwable t) {
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			error = t;
			done = true;
			if (enter()) {
				drainLoop();
			}

			// This drops the main subscription's share of windowCount. The close observers are
			// disposed here only if no window is still counted.
			if (windowCount.decrementAndGet() == 0) {
				boundaryDisposables.dispose();
			}
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			if (done) {
				return;
			}
			done = true;
			if (enter()) {
				drainLoop();
			}

			if (windowCount.decrementAndGet() == 0) {
				boundaryDisposables.dispose();
			}
			downstream.onComplete();
		}

		@SuppressWarnings("unchecked")
		public void drainLoop() {
			final SimplePlainQueue<Object> q = queue;
			final Subscriber<? super Flowable<T>> a = downstream;
			final List<UnicastProcessor<T>> ws = windows;

			int missed = 1;
			for (; ; ) {

				for (; ; ) {
					// done is read before polling, so done together with an empty queue means
					// every queued item has already been handed out.
					boolean d = done;
					Object o = q.poll();
					boolean empty = o == null;

					if (d && empty) {
						// On termination, every still-open window receives the same error or
						// completion before the list is cleared.
						dispose();
						Throwable e = error;
						if (e != null) {
							for (UnicastProcessor<T> w : ws) {
								w.onError(e);
							}
						} else {
							for (UnicastProcessor<T> w : ws) {
								w.onComplete();
							}
						}
						ws.clear();
						return;
					}

					if (empty) {
						break;
					}

					// A marker with a processor is a close request for that window. A marker
					// without one is an open request carrying the boundary value.
					if (o instanceof WindowOpening) {
						WindowOpening<T, B> wo = (WindowOpening<T, B>) o;
						UnicastProcessor<T> w = wo.processor;
						if (w != null) {
							// remove returns false when the window was already closed, so a
							// duplicate close neither completes it twice nor decrements the count
							// again.
							if (ws.remove(wo.processor)) {
								wo.processor.onComplete();

								if (windowCount.decrementAndGet() == 0) {
									upstream.cancel();
									dispose();
									return;
								}
							}
						} else {
							// After cancellation no new windows are opened, but the open ones keep
							// receiving items until they close.
							if (cancelled.get()) {
								continue;
							}

							w = UnicastProcessor.create(bufferSize);

							long r = requested();
							// Each new window uses one unit of downstream demand, and produced(1)
							// consumes it unless demand is unbounded. With no demand left, the
							// operator cancels and signals MissingBackpressureException.
							if (r != 0L) {
								ws.add(w);
								((Subscriber) a).onNext(w);
								if (r != Long.MAX_VALUE) {
									produced(1);
								}
							} else {
								cancel();
								a.onError(new MissingBackpressureException("Could not deliver new window due to lack of requests"));
								continue;
							}

							Source<V> p;

							try {
								p = ObjectHelper.requireNonNull(closeSelector.apply(wo.value), "The publisher supplied is null");
							} catch (Throwable e) {
								cancel();
								a.onError(e);
								continue;
							}

							WindowCloseSubscriber<T, V> cl = new WindowCloseSubscriber<>(this, w);

							// add fails once the composite is disposed; the close source is then
							// never subscribed and the count is not raised.
							if (boundaryDisposables.add(cl)) {
								windowCount.getAndIncrement();

								p.subscribe(cl);
							}

						}
					} else {
						for (UnicastProcessor<T> w : ws) {
							w.onNext(NotificationLite.getValue(o));
						}
					}
				}

				missed = leave(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		@Override
		public boolean accept(Subscriber<? super Flowable<T>> a, Object v) {
			return false;
		}

		@Override
		public void request(long n) {
			requested(n);
		}

		@Override
		public void cancel() {
			// Only the first cancel takes effect. It stops the boundary source and releases the
			// main share of windowCount, leaving upstream running while windows remain counted.
			if (cancelled.compareAndSet(false, true)) {
				DisposableHelper.dispose(boundaryDisposable);

				if (windowCount.decrementAndGet() == 0) {
					upstream.cancel();
				}
			}
		}

		public void dispose() {
			boundaryDisposables.dispose();
			DisposableHelper.dispose(boundaryDisposable);
		}

		/**
		 * A boundary or close-source error ends everything at once: upstream is cancelled, all
		 * close observers and the boundary are disposed, and downstream gets the error.
		 */
		public void innerError(Throwable t) {
			upstream.cancel();
			boundaryDisposables.dispose();
			DisposableHelper.dispose(boundaryDisposable);
			downstream.onError(t);
		}

		public void openWindow(B startValue) {
			queue.offer(new WindowOpening<>(null, startValue));
			if (enter()) {
				drainLoop();
			}
		}

		public void closeWindow(WindowCloseSubscriber<T, V> w) {
			boundaryDisposables.remove(w);
			queue.offer(new WindowOpening<T, B>(w.processor, null));
			if (enter()) {
				drainLoop();
			}
		}
	}

	public static final class WindowBoundarySubscriber<T, B> extends BaseSubscriber<B> {

		public final WindowMainSubscriber<T, B, ?> parent;

		public WindowBoundarySubscriber(WindowMainSubscriber<T, B, ?> parent) {
			this.parent = parent;
		}

		@Override
		public void onNext(B t) {
			parent.openWindow(t);
		}

		@Override
		public void onError(Throwable t) {
			parent.innerError(t);
		}

		/**
		 * Completion of the boundary source completes the whole operator, not just the opening of
		 * new windows.
		 */
		@Override
		public void onComplete() {
			parent.onComplete();
		}
	}

	public static final class WindowOpening<T, B> {
		public final UnicastProcessor<T> processor;

		public final B value;

		public WindowOpening(UnicastProcessor<T> processor, B value) {
			this.processor = processor;
			this.value = value;
		}
	}

	public static final class WindowCloseSubscriber<T, V> extends BaseSubscriber<V> {
		public final WindowMainSubscriber<T, ?, V> parent;

		public final UnicastProcessor<T> processor;

		public boolean done;

		public WindowCloseSubscriber(WindowMainSubscriber<T, ?, V> parent, UnicastProcessor<T> processor) {
			this.parent = parent;
			this.processor = processor;
		}

		@Override
		public void onNext(V t) {
			// The close observer cancels its source and reuses onComplete, so a first item and a
			// completion close the window the same way, and only once.
			cancel();
			onComplete();
		}

		@Override
		public void onError(Throwable t) {
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			done = true;
			parent.innerError(t);
		}

		@Override
		public void onComplete() {
			if (done) {
				return;
			}
			done = true;
			parent.closeWindow(this);
		}
	}
}
