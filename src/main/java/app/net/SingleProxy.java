/*
 * Relays a Maybe source's success, error or completion to one observer and lets go of that
 * observer once the sequence ends or is disposed. The wrapper is both the source's observer and
 * the Disposable handed downstream. Every terminal path swaps in the DISPOSED marker and clears
 * downstream before signalling.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Forwards the source's signals and drops the reference to the
 * downstream once it terminates or is disposed.
 * @param <T> the value type
 */
public final class SingleProxy<T> extends SourceMapper<T, T> {

    public SingleProxy(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Each subscriber gets its own ProxySingleObserver, so the downstream reference is never
        // shared between subscriptions.
        upstream.subscribe(new ProxySingleObserver<T>(observer));
    }

    public static final class ProxySingleObserver<T> implements MaybeObserver<T>, Disposable {
        public MaybeObserver<? super T> downstream;

        public Disposable disposable;

        public ProxySingleObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Clearing downstream first means a terminal signal arriving during or after dispose
            // finds null and is dropped; the DISPOSED marker then makes isDisposed report true.
            downstream = null;
            disposable.dispose();
            disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second onSubscribe is rejected by validate, so downstream.onSubscribe runs only
            // once.
            if (DisposableHelper.validate(disposable, d)) {
                disposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            disposable = DisposableHelper.DISPOSED;
            // Downstream is read into a local and nulled before the call, so the observer is
            // signalled at most once and not kept reachable afterwards; onError and onSuccess
            // repeat this pattern.
            MaybeObserver<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            disposable = DisposableHelper.DISPOSED;
            MaybeObserver<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onError(t);
            }
        }

        @Override
        public void onSuccess(T t) {
            disposable = DisposableHelper.DISPOSED;
            MaybeObserver<? super T> observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onSuccess(t);
            }
        }
    }
}
