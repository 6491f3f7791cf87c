/*
 * Turns a Single into a Maybe by testing its one value: a passing value is emitted, a failing one
 * ends the Maybe empty, and errors pass through unchanged. FilterObserver sits between source and
 * downstream and also serves as the downstream's Disposable.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleFilter<T> extends Maybe<T> {
    public final SingleSource<T> source;

    public final Predicate<? super T> predicate;

    public SingleFilter(SingleSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Each subscription creates a fresh FilterObserver around the downstream.
        source.subscribe(new FilterObserver<>(observer, predicate));
    }

    public static final class FilterObserver<T> implements SingleObserver<T>, Disposable {
        public final Predicate<? super T> predicate;

        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        public FilterObserver(MaybeObserver<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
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
                // A predicate that throws becomes onError downstream instead of escaping the
                // source's callback; fatal errors are rethrown by throwIfFatal.
                b = predicate.test(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // With predicate x > 0, value 5 gives onSuccess(5) and value -1 gives onComplete with
            // no value.
            if (b) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // Swapping in DISPOSED before disposing the saved reference makes isDisposed() report
            // true right away.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
