/*
 * Emits at most count items from the source, then completes downstream and disposes the source.
 * Each subscription gets its own TakeObserver, whose remaining counter and done flag belong to
 * that subscriber only. Once done is set, further items and completions are dropped, and late
 * errors go to RxJavaPlugins.onError.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableTake<T> extends AbstractSourceOperator<T, T> {

    public final long count;

    public ObservableTake(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new TakeObserver<>(observer, count));
    }

    public static final class TakeObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public Disposable upstream;

        public long remaining;

        public boolean done;

        public TakeObserver(Observer<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // A limit of zero disposes the source and completes downstream at once;
                // EmptyDisposable.complete supplies its own Disposable, so this observer is never
                // handed downstream.
                if (remaining == 0L) {
                    this.done = true;
                    d.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // Decrements before testing: with count 2, the first item leaves r=1 and is forwarded,
            // and the second leaves r=0, is forwarded and completes.
            long r = remaining;
            remaining = --r;
            if (r >= 0) {
                boolean stop = r == 0L;
                downstream.onNext(t);

                if (stop) {
                    onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            // done is set before disposing, so any signal the source sends afterwards is not
            // forwarded again.
            done = true;
            upstream.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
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
