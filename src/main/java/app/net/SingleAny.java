/*
 * A Single that answers whether any upstream item passes predicate. It succeeds with true at the
 * first match and disposes the upstream. It succeeds with false when the upstream completes with
 * no match, and it forwards errors. fuseToObservable provides the same check as an ObservableAny
 * for chains that stay Observable.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleAny<T> extends Single<Boolean> implements FuseToObservable<Boolean> {
    public final ObservableSource<T> source;
    public final Predicate<? super T> predicate;

    public SingleAny(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Observable<Boolean> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableAny<T>(source, predicate));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new AnyObserver<T>(observer, predicate));
    }

    public static final class AnyObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super Boolean> downstream;
        public final Predicate<? super T> predicate;

        public Disposable upstream;

        /**
         * Set on the first terminal outcome, so later items, completion and errors are not sent
         * downstream.
         */
        public boolean done;

        public AnyObserver(SingleObserver<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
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
        public void onSubscribe(Disposable s) {
            // validate rejects a second subscription and leaves the first upstream in place.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other error disposes the upstream and ends the
                // Single with that error.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            if (b) {
                // done is set before disposing, so any item the upstream still delivers is
                // dropped.
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error that arrives after a result was emitted cannot go downstream, so it is
                // routed to the global RxJava error handler.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // An upstream that completes with no match, including an empty one, yields false.
                downstream.onSuccess(false);
            }
        }

    }
}
