/*
 * Emits one Boolean telling whether any upstream item passes the predicate. Each subscription
 * wraps the downstream in an AnyObserver. On the first match it disposes upstream, sends true and
 * completes; if upstream completes without a match it sends false. A throwing predicate disposes
 * upstream and becomes an error.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableAny<T> extends AbstractSourceOperator<T, Boolean> {
    public final Predicate<? super T> predicate;

    public ObservableAny(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> observer) {
        this.upstream.subscribe(new AnyObserver<>(observer, this.predicate));
    }

    public static final class AnyObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super Boolean> downstream;
        /**
         * Set once a result or an error has gone downstream; after that, items are dropped and
         * errors go to RxJavaPlugins.
         */
        public boolean done;
        public final Predicate<? super T> predicate;
        public Disposable upstream;

        public AnyObserver(Observer<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so upstream is assigned only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            boolean matched;
            try {
                matched = this.predicate.test(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                this.upstream.dispose();
                onError(ex);
                return;
            }
            if (matched) {
                // done is set before disposing, so an item or completion that still arrives after
                // the match is ignored.
                this.done = true;
                this.upstream.dispose();
                this.downstream.onNext(Boolean.TRUE);
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                // Reached only when nothing matched, including an empty source, which yields
                // false.
                this.downstream.onNext(Boolean.FALSE);
                this.downstream.onComplete();
            }
        }
    }
}
