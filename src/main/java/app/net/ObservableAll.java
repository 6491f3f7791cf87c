/*
 * Emits a single Boolean telling whether every upstream item passes the predicate. AllObserver
 * tests each item as it arrives. The first failing item disposes upstream and emits false, then
 * completes. Normal completion emits true, so an empty source gives true. The done flag ensures
 * only one result or error reaches downstream.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableAll<T> extends AbstractSourceOperator<T, Boolean> {
    public final Predicate<? super T> predicate;

    public ObservableAll(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> observer) {
        upstream.subscribe(new AllObserver<T>(observer, predicate));
    }

    public static final class AllObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AllObserver(Observer<? super Boolean> actual, Predicate<? super T> predicate) {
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
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription. When upstream is already set, it disposes d
            // and reports the error, so only the first Disposable is kept and passed on.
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

            boolean b;

            try {
                // A throwing predicate disposes upstream and ends the stream with that error
                // instead of a Boolean. throwIfFatal rethrows fatal errors.
                b = predicate.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            // Example with the predicate "is even" and items 2, 4, 5: 2 and 4 pass, then 5 fails,
            // so false is sent and done makes any later items be ignored.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A late error after the result cannot go downstream, so it goes to the global
                // RxJavaPlugins handler.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onNext(true);
            downstream.onComplete();
        }
    }
}
