/*
 * Forwards items from an upstream source while a predicate holds and ends the sequence at the
 * first item that fails it. At that item the upstream is disposed and the downstream completes
 * without receiving it. The observer also serves as the Disposable handed downstream, so disposing
 * from below reaches the upstream. A predicate exception disposes the upstream and becomes
 * onError, and the done flag keeps each terminal signal single.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class FilterObservable<T> extends AbstractSourceOperator<T, T> {

    public final Predicate<? super T> predicate;

    public FilterObservable(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        upstream.subscribe(new FilterObserver<>(t, predicate));
    }

    public static final class FilterObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate rejects a second onSubscribe while upstream is already
            // set, disposing the newcomer and reporting the protocol error.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after termination, such as ones already in flight after the
            // sequence ended, are dropped.
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // The upstream is disposed first so it stops producing; onError then sets done and
                // notifies downstream.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            // Example with predicate x < 3 and items 1, 2, 5, 1: downstream sees 1 and 2 and then
            // onComplete; 5 and the trailing 1 are never delivered.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // After a terminal event nothing more may go downstream, so a further error goes to
            // the global handler.
            if (done) {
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
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
