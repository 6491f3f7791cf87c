/*
 * Maybe operator that passes the upstream success value on only when a predicate accepts it,
 * turning a rejected value into an empty completion. FilterObserver forwards error and completion
 * unchanged and owns the upstream Disposable for disposal.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeFilter<T> extends SourceMapper<T, T> {
    public final Predicate<? super T> predicate;

    public MaybeFilter(MaybeSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        upstream.subscribe(new FilterObserver<T>(observer, predicate));
    }

    public static final class FilterObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        public final Predicate<? super T> predicate;
        public Disposable upstream;
        public FilterObserver(MaybeObserver<? super T> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            boolean b;
            try {
                // A throwing predicate becomes onError downstream unless throwIfFatal finds a
                // fatal error, which it rethrows instead.
                b = predicate.test(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            if (b) {
                downstream.onSuccess(value);
            } else {
                // A rejected value ends the Maybe empty: for a predicate x > 0, a success of 5
                // passes on and a success of -1 yields onComplete.
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // Swapping in DISPOSED before disposing the old one makes isDisposed report true from
            // here on.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
