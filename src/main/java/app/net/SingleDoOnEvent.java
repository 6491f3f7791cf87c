/*
 * Wraps a Maybe source so a BiConsumer sees each terminal event before the downstream does:
 * (value, null) on success, (null, error) on error and (null, null) on completion. The observer
 * passes disposal straight upstream and marks itself disposed once a terminal event arrives. A
 * callback failure turns success or completion into an error and is combined with an existing
 * error.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleDoOnEvent<T> extends SourceMapper<T, T> {

    public final BiConsumer<? super T, ? super Throwable> onEvent;

    public SingleDoOnEvent(MaybeSource<T> source,
                           BiConsumer<? super T, ? super Throwable> onEvent) {
        super(source);
        this.onEvent = onEvent;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        upstream.subscribe(new DoOnEventObserver<T>(observer, onEvent));
    }

    public static final class DoOnEventObserver<T> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public final BiConsumer<? super T, ? super Throwable> onEvent;

        public Disposable upstream;

        public DoOnEventObserver(MaybeObserver<? super T> actual,
                                 BiConsumer<? super T, ? super Throwable> onEvent) {
            this.downstream = actual;
            this.onEvent = onEvent;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Replacing the reference with DISPOSED keeps isDisposed true afterwards.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate disposes a second Disposable and keeps the first.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Marked disposed before the callback so isDisposed is already true while it runs, as
            // no further signal will come.
            upstream = DisposableHelper.DISPOSED;
            try {
                onEvent.accept(value, null);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When the callback throws, the value is not delivered; the downstream gets only
                // the error.
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            try {
                onEvent.accept(null, e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Both errors reach the downstream in one CompositeException, the source error
                // first.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;

            try {
                onEvent.accept(null, null);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A throwing callback turns the empty completion into an error.
                downstream.onError(ex);
                return;
            }

            downstream.onComplete();
        }
    }
}
