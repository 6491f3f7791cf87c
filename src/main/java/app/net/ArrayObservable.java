/*
 * Emits each element of a fixed array to a subscriber, then completes. Each subscription gets its
 * own ArrayDisposable. It either pushes the elements itself in drain or, when downstream accepts
 * synchronous fusion, lets downstream pull them through poll.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicQueueDisposable;

public final class ArrayObservable<T> extends Observable<T> {
    public final T[] items;

    public static final class ArrayDisposable<T> extends BasicQueueDisposable<T> {
        public final T[] array;
        public boolean fusionEnabled;
        public int index;
        public volatile boolean disposed;
        public final Observer<? super T> observer;

        public ArrayDisposable(Observer<? super T> actual, T[] array) {
            this.observer = actual;
            this.array = array;
        }

        /**
         * Push path: it stops quietly on dispose, and the first null element ends the stream with
         * an error naming its index instead of completing.
         */
        public void drain() {
            T[] arr = this.array;
            int n = arr.length;

            for(int i = 0; i < n && !this.isDisposed(); ++i) {
                T value = arr[i];
                if (value == null) {
                    this.observer.onError(new NullPointerException("The element at index " + i + " is null"));
                    return;
                }

                this.observer.onNext(value);
            }

            if (!this.isDisposed()) {
                this.observer.onComplete();
            }
        }

        @Override
        public int requestFusion(int mode) {
            // Bit 1 is the synchronous fusion mode; any request without it is refused with 0,
            // which keeps the push path.
            if ((mode & 1) != 0) {
                this.fusionEnabled = true;
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        @Nullable
        public T poll() {
            // Pull path: null marks the end of the array, while a null element throws instead.
            int i = this.index;
            T[] a = this.array;
            if (i != a.length) {
                this.index = i + 1;
                return ObjectHelper.requireNonNull(a[i], "The array element is null");
            } else {
                return null;
            }
        }

        @Override
        public boolean isEmpty() {
            return this.index == this.array.length;
        }

        @Override
        public void clear() {
            // Clearing moves the index to the end, so later polls and isEmpty see an empty queue.
            this.index = this.array.length;
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }

    public ArrayObservable(T[] array) {
        super();
        this.items = array;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        ArrayDisposable<T> parent = new ArrayDisposable<>(observer, this.items);
        observer.onSubscribe(parent);
        // When fusion was granted during onSubscribe, downstream pulls through poll, so pushing
        // here as well would deliver the elements twice.
        if (!parent.fusionEnabled) {
            parent.drain();
        }
    }
}
