package app.net;

import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleAny<T> extends Observable4<Boolean> implements FuseToFlowable<Boolean> {
    public final ObservableSource<T> source;
    public final Predicate<? super T> predicate;

    public SingleAny(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Observable2<Boolean> fuseToFlowable() {
        return RxJavaPlugins.onAssembly(new ObservableAny<T>(source, predicate));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new AnyObserver<T>(observer, predicate));
    }

    public static final class AnyObserver<T> implements Observer2<T>, Disposable {
        public final SingleObserver<? super Boolean> downstream;
        public final Predicate<? super T> predicate;

        public Disposable upstream;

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
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            if (b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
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
                downstream.onSuccess(false);
            }
        }

    }
}
