/*
 * Maybe operator that passes a success value through a mapper and forwards the result, while
 * errors and completion pass straight through. subscribeActual wraps each downstream observer in a
 * MapObserver, which sits between the source and downstream and is itself the Disposable handed
 * downstream.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

public final class MaybeMap<T, R> extends SourceMapper<T, R> {

    public final Function<? super T, ? extends R> mapper;

    public MaybeMap(MaybeSource<T> source, Function<? super T, ? extends R> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        upstream.subscribe(new MapObserver<T, R>(observer, mapper));
    }

    public static final class MapObserver<T, R> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super R> downstream;

        public final Function<? super T, ? extends R> mapper;

        public Disposable upstream;

        public MapObserver(MaybeObserver<? super R> actual, Function<? super T, ? extends R> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Marks the observer disposed before disposing the held upstream, so isDisposed
            // reports true from then on.
            Disposable d = upstream;
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription while one is already held, so downstream
            // receives onSubscribe only once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            R v;

            try {
                // A mapper that throws or returns null ends the Maybe with onError instead of
                // onSuccess; fatal errors are rethrown by throwIfFatal rather than delivered.
                v = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null item");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(v);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
