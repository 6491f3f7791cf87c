package app.net;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * An Iterable that blocks until the Observable it wraps emits the next item.
 *
 * <p>
 * The returned Iterator does not support the remove() method.
 * 
 * @param <T>
 *            the value type
 */
public final class BlockingIterableWrapper<T> implements Iterable<T> {
	public final ObservableSource<T> source;

	public BlockingIterableWrapper(ObservableSource<T> source) {
		this.source = source;
	}

	@Override
	public Iterator<T> iterator() {
		BlockingIterator<T> bi = new BlockingIterator<T>();
		// Each call to iterator() subscribes again. materialize turns errors and completion into
		// items, so hasNext can see them.
		Observable.wrap(source).materialize().subscribe(bi);
		return bi;
	}

	/**
	 * Disposable and iterator over the items of an Observable.
	 *
	 * @param <T>
	 *            the value type
	 */
	public static final class BlockingIterator<T> extends ResourceObserver2<Notification<T>> implements Iterator<T> {

		public final Semaphore available = new Semaphore(0);

		public final AtomicReference<Notification<T>> value = new AtomicReference<Notification<T>>();

		public Notification<T> iteratorNotification;

		@Override
		public void onNext(Notification<T> args) {
			// Only the newest notification is kept, and an unread one is overwritten. A permit is
			// released only when the slot was empty, so at most one permit is ever pending.
			boolean wasNotAvailable = value.getAndSet(args) == null;
			if (wasNotAvailable) {
				available.release();
			}
		}

		@Override
		public void onError(Throwable e) {
			RxJavaPlugins.onError(e);
		}

		@Override
		public void onComplete() {
		}

		@Override
		public boolean hasNext() {
			Notification<T> n = iteratorNotification;

			if (n != null && n.isOnError()) {
				throw ExceptionHelper.wrapOrThrow(n.getError());
			}

			// A notification is cached until next() takes its value, so repeated hasNext calls do
			// not block again.
			if (iteratorNotification == null) {
				try {
					BlockingHelper.verifyNonBlocking();
					available.acquire();

					n = value.getAndSet(null);
					iteratorNotification = n;

					if (n.isOnError()) {
						throw ExceptionHelper.wrapOrThrow(n.getError());
					}
				} catch (InterruptedException e) {
					// On interrupt, the subscription is disposed and an error notification is
					// stored, so later hasNext calls throw again.
					dispose();
					iteratorNotification = Notification.createOnError(e);
					throw ExceptionHelper.wrapOrThrow(e);
				}
			}

			// if we get here we DO have a value
			return iteratorNotification.isOnNext();
		}

		@Override
		public T next() {
			if (hasNext()) {
				T v = iteratorNotification.getValue();
				// Clearing the cache makes the next hasNext wait for a new notification.
				iteratorNotification = null;
				return v;
			}

			throw new NoSuchElementException();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Read-only iterator.");
		}

	}
}
