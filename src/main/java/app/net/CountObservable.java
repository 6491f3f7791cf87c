/*
 * Counts the items an ObservableSource emits and delivers the total as one Long once the source
 * completes, or passes on its error. subscribeActual wraps the SingleObserver in a CountObserver
 * that tallies onNext calls. The CountObserver is also the Disposable handed downstream, so
 * disposing the Single reaches the upstream subscription. fuseToObservable lets a chain that needs
 * an Observable use the same source in that form instead.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class CountObservable<T> extends Single<Long> implements FuseToObservable<Long> {

    public final ObservableSource<T> source;

    public CountObservable(ObservableSource<T> source) {
        this.source = source;
    }

    /**
     * fuseToObservable returns an ObservableCount over the same source, passed through
     * RxPlugins.onAssembly.
     */
    @Override
    public Observable<Long> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableCount<T>(source));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> t) {
        source.subscribe(new CountObserver(t));
    }

    public static final class CountObserver implements Observer<Object>, Disposable {

        public final SingleObserver<? super Long> downstream;

        public Disposable upstream;

        public long count;

        public CountObserver(SingleObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second onSubscribe once upstream is set, so the downstream
            // receives onSubscribe at most once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object t) {
            // Item values are ignored and only their number is kept; for example, three onNext
            // calls then onComplete give 3L, and a source that completes at once gives 0L.
            count++;
        }

        @Override
        public void onError(Throwable t) {
            // Setting upstream to DISPOSED on termination makes isDisposed report true afterwards
            // without touching the finished source.
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(count);
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
