/*
 * Reports as a Single<Long> how many items a Maybe produced: 1 if it succeeded, 0 if it completed
 * empty, or its error. subscribeActual wraps the SingleObserver in a SingleCountObserver. That
 * observer is also the Disposable handed downstream, so disposing the Single disposes the
 * upstream. source() exposes the wrapped Maybe through HasUpstreamMaybeSource.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;

public final class SingleCount<T> extends Single<Long> implements HasUpstreamMaybeSource<T> {
    public final MaybeSource<T> source;

    public SingleCount(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> s) {
        source.subscribe(new SingleCountObserver(s));
    }

    @Override
    public MaybeSource<T> source() {
        return source;
    }

    public static final class SingleCountObserver implements MaybeObserver<Object>, Disposable {
        public final SingleObserver<? super Long> downstream;

        public Disposable upstream;

        public SingleCountObserver(SingleObserver<? super Long> downstream) {
            this.downstream = downstream;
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

        @Override
        public void onSubscribe(Disposable upstream) {
            // validate refuses a second subscription once upstream is set, so the downstream sees
            // onSubscribe only once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            // Each terminal method sets upstream to DISPOSED before signalling, so isDisposed is
            // true afterwards; the success value is discarded and only the count 1 is sent.
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(1L);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(0L);
        }

    }

}
