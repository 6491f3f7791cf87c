/*
 * Collects every item of an ObservableSource into one container and emits that container as a
 * Single. The container is created by initialSupplier for each subscription, and collector folds
 * each item into it. For example, an empty list supplier with an add collector over a, b yields
 * [a, b]. CollectObserver holds the container and a done flag; the flag keeps the first terminal
 * signal from being followed by another. fuseToObservable gives the same collection as an
 * Observable.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleCollect<T, U> extends Single<U> implements FuseToObservable<U> {
    public final ObservableSource<T> source;
    public final Callable<? extends U> initialSupplier;
    public final BiConsumer<? super U, ? super T> collector;

    public SingleCollect(ObservableSource<T> source, Callable<? extends U> initialSupplier, BiConsumer<? super U, ? super T> collector) {
        this.source = source;
        this.initialSupplier = initialSupplier;
        this.collector = collector;
    }

    @Override
    public Observable<U> fuseToObservable() {
        // Builds the Observable form from the same source, supplier and collector, passed through
        // RxJavaPlugins assembly.
        return RxJavaPlugins.onAssembly(new ObservableCollect<>(source, initialSupplier, collector));
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> observer) {
        U u;
        try {
            // A supplier that throws or returns null ends the subscription with that error before
            // the source is subscribed.
            u = ObjectHelper.requireNonNull(initialSupplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, observer);
            return;
        }
        // Each subscription gets a fresh container, so separate subscribers never share collected
        // state.
        source.subscribe(new CollectObserver<>(observer, u, collector));
    }

    public static final class CollectObserver<T, U> implements Observer<T>, Disposable {
        public final SingleObserver<? super U> downstream;
        public final BiConsumer<? super U, ? super T> collector;
        /**
         * The container is final but is changed in place by the collector; the same object is what
         * onComplete emits.
         */
        public final U u;
        public Disposable upstream;
        public boolean done;

        public CollectObserver(SingleObserver<? super U> actual, U u, BiConsumer<? super U, ? super T> collector) {
            this.downstream = actual;
            this.collector = collector;
            this.u = u;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items arriving after a terminal signal, including after a collector failure, are
            // ignored.
            if (done) {
                return;
            }
            try {
                this.collector.accept(this.u, t);
            } catch (Throwable e) {
                // The upstream is cancelled first, and then onError marks done, so no later signal
                // reaches the downstream.
                this.upstream.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination cannot go downstream a second time, so it is reported to
            // RxJavaPlugins.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            this.done = true;
            // Completion emits the container holding every item the collector accepted; an empty
            // source yields the untouched initial container.
            this.downstream.onSuccess(this.u);
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
