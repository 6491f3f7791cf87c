/*
 * Produces a Single holding the upstream item at a zero-based index. ElementAtObserver counts
 * items, and when the count equals index it disposes upstream and succeeds with that item. If
 * upstream completes first, defaultValue is emitted, or a NoSuchElementException when the default
 * is null. fuseToObservable gives the same query as an Observable by building a SingleElementAt2
 * from the same source, index and default.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableElementAt<T> extends Single<T> implements FuseToObservable<T> {
    public final ObservableSource<T> source;

    public final long index;

    public final T defaultValue;

    public ObservableElementAt(ObservableSource<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public Observable<T> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new SingleElementAt2<T>(source, index, defaultValue, true));
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> t) {
        source.subscribe(new ElementAtObserver<T>(t, index, defaultValue));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final long index;

        public final T defaultValue;

        public Disposable upstream;

        /**
         * The number of items seen before the current one. It starts at 0 and only grows.
         */
        public long count;

        public boolean done;

        public ElementAtObserver(SingleObserver<? super T> actual, long index, T defaultValue) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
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
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            // Example with index 2 and items a, b, c: a and b raise count to 1 and 2, then c
            // matches and is emitted. A negative index never matches, so the outcome then comes
            // from onComplete.
            if (c == index) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Downstream has already finished, so an error after the result is routed to
                // RxJavaPlugins.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // done is already true once the element was found, so a completion after success sends
            // nothing.
            if (!done) {
                done = true;

                T v = defaultValue;
                // Example: index 5 on a three-item source reaches this point. A non-null default
                // is emitted; otherwise the result is a NoSuchElementException.
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
