/*
 * Implements a zip over Maybe sources. The AtomicInteger value counts the sources still owed a
 * success and doubles as the live flag. Each ZipObserver forwards its events tagged with its slot
 * index, and values collects the results by that index. The last success runs the zipper; any
 * error or empty completion zeroes the counter, so only one terminal event reaches downstream. The
 * constructor only builds the observers and subscribes none of them.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects one value from each of its observers and hands the array to the zipper once all have
 * succeeded. The first error or empty completion ends the zip and disposes the others.
 */
public final class ZipCoordinator<T, R> extends AtomicInteger implements Disposable {
    public final MaybeObserver<? super R> downstream;
    public final Function<? super Object[], ? extends R> zipper;
    public final ZipObserver<T>[] observers;
    public final Object[] values;

    @SuppressWarnings("unchecked")
    public ZipCoordinator(MaybeObserver<? super R> observer, int n, Function<? super Object[], ? extends R> zipper) {
        // The counter starts at n: with n = 3, successes take it 3→2→1→0 and the third one zips.
        // With n = 0 the coordinator starts already disposed.
        super(n);
        this.downstream = observer;
        this.zipper = zipper;
        ZipObserver<T>[] o = new ZipObserver[n];
        for (int i = 0; i < n; i++) {
            o[i] = new ZipObserver<T>(this, i);
        }
        this.observers = o;
        this.values = new Object[n];
    }

    @Override
    public boolean isDisposed() {
        return get() <= 0;
    }

    @Override
    public void dispose() {
        // getAndSet(0) lets only the first of dispose and the terminal paths proceed. After that,
        // a late innerSuccess decrements to -1 and never reaches 0, so nothing is emitted.
        if (getAndSet(0) > 0) {
            for (ZipObserver<?> d : observers) {
                d.dispose();
            }
        }
    }

    void innerSuccess(T value, int index) {
        values[index] = value;
        if (decrementAndGet() == 0) {
            R v;
            try {
                // The zipper receives the shared values array itself, not a copy. A null result
                // becomes an error through requireNonNull, and throwIfFatal rethrows fatal errors
                // instead of delivering them.
                v = ObjectHelper.requireNonNull(zipper.apply(values), "The zipper returned a null value");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onSuccess(v);
        }
    }

    void disposeExcept(int index) {
        for (int i = 0; i < observers.length; i++) {
            if (i != index) {
                observers[i].dispose();
            }
        }
    }

    void innerError(Throwable ex, int index) {
        if (getAndSet(0) > 0) {
            disposeExcept(index);
            downstream.onError(ex);
        } else {
            // A second error cannot be delivered after a terminal event, so it goes to the global
            // RxJavaPlugins handler instead of being lost.
            RxJavaPlugins.onError(ex);
        }
    }

    void innerComplete(int index) {
        // A source completing empty means the array can never fill, so downstream completes
        // without a value. disposeExcept skips the completed observer because its source has
        // already finished.
        if (getAndSet(0) > 0) {
            disposeExcept(index);
            downstream.onComplete();
        }
    }

    public static final class ZipObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T> {
        public final ZipCoordinator<T, ?> parent;
        public final int index;

        public ZipObserver(ZipCoordinator<T, ?> parent, int index) {
            this.parent = parent;
            this.index = index;
        }

        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps the first upstream Disposable. If dispose() already ran, an incoming
            // one is disposed at once.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            parent.innerSuccess(value, index);
        }

        @Override
        public void onError(Throwable e) {
            parent.innerError(e, index);
        }

        @Override
        public void onComplete() {
            parent.innerComplete(index);
        }
    }
}
