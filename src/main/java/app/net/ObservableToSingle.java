/*
 * Turns a SingleSource into a Maybe. Each MaybeObserver is wrapped in a SingleObserverAdapter that
 * passes onSuccess and onError straight through, so this Maybe never completes empty. The adapter
 * also serves as the downstream's Disposable. After a terminal signal or dispose, it replaces its
 * upstream reference with the DISPOSED marker. source() exposes the upstream SingleSource.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.HasUpstreamSingleSource;

public final class ObservableToSingle<T> extends Maybe<T> implements HasUpstreamSingleSource<T> {

    public final SingleSource<T> source;

    public ObservableToSingle(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        source.subscribe(new SingleObserverAdapter<T>(s));
    }

    @Override
    public SingleSource<T> source() {
        return source;
    }

    public static final class SingleObserverAdapter<T> implements SingleObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        public SingleObserverAdapter(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate disposes a second Disposable, so upstream is set only once and downstream
            // gets a single onSubscribe.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The marker is set before forwarding, so isDisposed already reports true while
            // downstream handles the value.
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            // Upstream is disposed before the marker replaces it; in the reverse order only the
            // marker would be disposed.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // Reads the current reference, so after any terminal signal or dispose it reports
            // DISPOSED's state, which is disposed.
            return upstream.isDisposed();
        }
    }
}
