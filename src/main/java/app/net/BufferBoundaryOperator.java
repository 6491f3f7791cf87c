/*
 * Collects upstream items into a supplied collection and emits that collection each time a
 * supplied boundary source signals. It then starts a fresh collection and subscribes to a fresh
 * boundary. BufferMainSubscriber owns the current buffer, guarded by its own monitor, and holds
 * the current boundary observer in an atomic reference. Each BufferCloseSubscriber fires once, on
 * its first item or on completion, and calls rotate. Upstream completion emits the last buffer
 * through the queue-drain helper.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.QueueDrainObserver;
import io.reactivex.internal.queue.MpscLinkedQueue;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.util.QueueDrainHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class BufferBoundaryOperator<T, U extends Collection<? super T>, B> extends AbstractSourceOperator<T, U> {
	public final Callable<? extends ObservableSource<B>> boundarySupplier;
	public final Callable<U> bufferSupplier;

	public BufferBoundaryOperator(ObservableSource<T> source,
			Callable<? extends ObservableSource<B>> boundarySupplier, Callable<U> bufferSupplier) {
		super(source);
		this.boundarySupplier = boundarySupplier;
		this.bufferSupplier = bufferSupplier;
	}

	@Override
	public void subscribeActual(Observer<? super U> t) {
		upstream.subscribe(new BufferMainSubscriber<T, U, B>(new QueuedObserver<U>(t), bufferSupplier, boundarySupplier));
	}

	public static final class BufferMainSubscriber<T, U extends Collection<? super T>, B>
	extends QueueDrainObserver<T, U, U> implements Observer<T>, Disposable {
		public final Callable<U> bufferSupplier;
		public final Callable<? extends ObservableSource<B>> boundarySupplier;

		public Disposable upstream;

		public final AtomicReference<Disposable> boundary = new AtomicReference<>();

		public U buffer;

		public BufferMainSubscriber(Observer<? super U> actual, Callable<U> bufferSupplier, Callable<? extends ObservableSource<B>> boundarySupplier) {
			super(actual, new MpscLinkedQueue<U>());
			this.bufferSupplier = bufferSupplier;
			this.boundarySupplier = boundarySupplier;
		}

		@Override
		public void onSubscribe(Disposable s) {
			// The buffer and the boundary source are both obtained before downstream sees
			// onSubscribe. If either supplier fails, upstream is disposed and the error is
			// reported through an empty disposable instead.
			if (DisposableHelper.validate(this.upstream, s)) {
				this.upstream = s;
				Observer<? super U> actual = downstream;

				U b;

				try {
					b = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
				} catch (Throwable e) {
					Exceptions.throwIfFatal(e);
					cancelled = true;
					s.dispose();
					EmptyDisposable.error(e, actual);
					return;
				}

				buffer = b;

				ObservableSource<B> boundary;

				try {
					boundary = ObjectHelper.requireNonNull(boundarySupplier.call(), "The boundary ObservableSource supplied is null");
				} catch (Throwable ex) {
					Exceptions.throwIfFatal(ex);
					cancelled = true;
					s.dispose();
					EmptyDisposable.error(ex, actual);
					return;
				}

				BufferCloseSubscriber<T, U, B> bcs = new BufferCloseSubscriber<T, U, B>(this);
				// The boundary observer is stored before downstream's onSubscribe, so a dispose
				// issued from there can reach it. The boundary is then subscribed only if that
				// dispose did not happen.
				this.boundary.set(bcs);

				actual.onSubscribe(this);

				if (!cancelled) {
					boundary.subscribe(bcs);
				}
			}
		}

		@Override
		public void onNext(T t) {
			synchronized (this) {
				U b = buffer;
				// A null buffer means onComplete already took the last one, so late items are
				// dropped.
				if (b != null) {
					b.add(t);
				}
			}
		}

		@Override
		public void onError(Throwable t) {
			dispose();
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			U b;
			synchronized (this) {
				b = buffer;
				if (b == null) {
					return;
				}
				// Clearing the field under the lock makes a concurrent rotate return without
				// emitting, so the last buffer is emitted exactly once.
				buffer = null;
			}
			queue.offer(b);
			done = true;
			if (enter()) {
				QueueDrainHelper.drainLoop(queue, downstream, false, this, this);
			}
		}

		@Override
		public boolean isDisposed() {
			return cancelled;
		}

		@Override
		public void dispose() {
			if (!cancelled) {
				cancelled = true;
				upstream.dispose();
				disposeBoundary();

				if (enter()) {
					queue.clear();
				}
			}
		}

		@Override
		public void accept(Observer<? super U> a, U v) {
			downstream.onNext(v);
		}

		public void disposeBoundary() {
			DisposableHelper.dispose(boundary);
		}

		public void rotate() {
			U next;

			try {
				next = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				dispose();
				downstream.onError(e);
				return;
			}

			ObservableSource<B> boundary;

			try {
				boundary = ObjectHelper.requireNonNull(boundarySupplier.call(), "The boundary ObservableSource supplied is null");
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				cancelled = true;
				upstream.dispose();
				downstream.onError(e);
				return;
			}

			BufferCloseSubscriber<T, U, B> bcs = new BufferCloseSubscriber<T, U, B>(this);

			// replace fails once the reference has been disposed, and in that case no buffer is
			// swapped or emitted.
			if (DisposableHelper.replace(this.boundary, bcs)) {

				U b;

				synchronized (this) {
					b = buffer;
					if (b == null) {
						return;
					}
					// The new buffer is installed under the lock before the new boundary is
					// subscribed, so items arriving in between go into the new buffer.
					buffer = next;
				}

				boundary.subscribe(bcs);

				// The old buffer is emitted in order relative to any queued emission from
				// onComplete.
				fastPathOrderedEmit(b, false, this);
			}
		}
	}

	public static final class BufferCloseSubscriber<T, U extends Collection<? super T>, B> extends ResourceObserver2<B> {
		public final BufferMainSubscriber<T, U, B> parent;
		public boolean done;

		public BufferCloseSubscriber(BufferMainSubscriber<T, U, B> parent) {
			this.parent = parent;
		}

		@Override
		public void onNext(B t) {
			// The done flag keeps each close observer one-shot: a second item or a completion
			// after the first trigger is ignored, and a late error goes to the global plugin
			// handler.
			if (done) {
				return;
			}
			done = true;
			// Disposing itself stops further boundary items before rotate subscribes to the next
			// boundary.
			dispose();
			parent.rotate();
		}

		@Override
		public void onError(Throwable t) {
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			done = true;
			parent.onError(t);
		}

		@Override
		public void onComplete() {
			if (done) {
				return;
			}
			done = true;
			parent.rotate();
		}
	}
}
