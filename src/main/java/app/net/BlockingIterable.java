/*
 * Turns an ObservableSource into an Iterable that hands out the latest value the source has
 * signalled, starting from a seed value. Each iterator() call subscribes a new BlockingSubscriber,
 * whose single volatile slot is overwritten by every onNext, onError or onComplete. The iterator
 * reads that slot without waiting: hasNext takes a snapshot of it and next decodes that snapshot.
 * So the same value can be returned several times, and values that arrive between reads are lost.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingIterable<T> implements Iterable<T> {
    public final ObservableSource<T> source;
    public final T initialValue;


    public BlockingIterable(ObservableSource<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // Subscribing before the iterator exists means the source may already have overwritten the
        // seed by the first hasNext.
        BlockingSubscriber subscriber = new BlockingSubscriber(initialValue);
        source.subscribe(subscriber);
        return subscriber.createIterator();
    }

    public static final class BlockingSubscriber<T> extends AbstractObserver<T>{


        public volatile Object value;

        public BlockingSubscriber(T initialValue) {
            // Seeding the slot lets the first next() return initialValue even if the source has
            // emitted nothing yet.
            value = NotificationLite.next(initialValue);
        }

        public BlockingIterator createIterator() {
            return new BlockingIterator();
        }

        @Override
        public void onComplete() {
            this.value = NotificationLite.complete();
        }

        @Override
        public void onError(Throwable error) {
            this.value = NotificationLite.error(error);
        }

        @Override
        public void onNext(T item) {
            this.value = NotificationLite.next(item);
        }

        public final class BlockingIterator implements Iterator<T> {

            public Object current;

            @Override
            public boolean hasNext() {
                // The snapshot is kept so that next() decodes the same notification hasNext
                // judged. An error counts as having a next element, so next() rethrows it.
                Object notification = current = BlockingSubscriber.this.value;
                return !NotificationLite.isComplete(notification);
            }

            @Override
            public T next() {
                try {
                    Object notification = current;
                    // Reached when next() is called without a preceding hasNext(), or twice in a
                    // row; the slot is then read fresh.
                    if(notification == null) {
                        current = BlockingSubscriber.this.value;
                        notification = current;
                    }

                    if(NotificationLite.isComplete(notification)) {
                        throw new NoSuchElementException();
                    } else if(NotificationLite.isError(notification)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(notification));
                    } else {
                        Object value = NotificationLite.getValue(notification);
                        return (T) value;
                    }
                } finally {
                    // Clearing the snapshot makes the following hasNext/next pair read the slot
                    // again.
                    current = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
