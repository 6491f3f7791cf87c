/*
 * Adds side-effect hooks to each stage of a Maybe: subscription, success, error, completion,
 * termination and disposal. LifecycleObserver calls the matching hook from the parent operator
 * before forwarding a signal, sets upstream to DISPOSED as its terminal marker, and runs
 * onAfterTerminate after the downstream has received success, error or completion. A hook that
 * throws in onSubscribe disposes the subscription and errors the downstream; in onSuccess or
 * onComplete it becomes an error; in onAfterTerminate or onDispose it goes to RxJavaPlugins.
 */
package app.net;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleDoOnLifecycle<T> extends SourceMapper<T, T> {
    public final Consumer<? super Disposable> onSubscribe;
    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Action onAfterTerminate;
    public final Action onDispose;

    public SingleDoOnLifecycle(MaybeSource<T> source, Consumer<? super Disposable> onSubscribe,
                               Consumer<? super T> onSuccess,
                               Consumer<? super Throwable> onError, Action onComplete,
                               Action onAfterTerminate, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        upstream.subscribe(new LifecycleObserver<T>(observer, this));
    }

    public static final class LifecycleObserver<T> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        /**
         * Each hook is read from the operator on use rather than stored in the observer.
         */
        public final SingleDoOnLifecycle<T> parent;

        /**
         * DISPOSED marks both disposal and termination, and the signal methods check it to drop
         * late events.
         */
        public Disposable upstream;

        public LifecycleObserver(MaybeObserver<? super T> actual, SingleDoOnLifecycle<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a duplicate subscription before the hook runs.
            if (DisposableHelper.validate(this.upstream, d)) {
                try {
                    parent.onSubscribe.accept(d);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // The upstream is disposed and the downstream receives an empty Disposable
                    // followed by the error, so it still sees onSubscribe first.
                    d.dispose();
                    this.upstream = DisposableHelper.DISPOSED;
                    EmptyDisposable.error(ex, downstream);
                    return;
                }
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            Disposable d = upstream;
            // Signals after disposal or termination are dropped without running hooks.
            if (d != DisposableHelper.DISPOSED) {
                try {
                    parent.onSuccess.accept(value);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // The downstream then gets an error instead of the value, and the onError hook
                    // runs for this failure too.
                    handleError(ex);
                    return;
                }
                upstream = DisposableHelper.DISPOSED;
                downstream.onSuccess(value);

                runAfterTerminate();
            }
        }

        @Override
        public void onError(Throwable e) {
            Disposable d = upstream;
            // An error after termination or disposal cannot be delivered, so it goes to the global
            // handler.
            if (d == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(e);
            } else {
                handleError(e);
            }
        }

        /**
         * Shared error path: runs the onError hook, merges a hook failure into a
         * CompositeException, marks termination, delivers the error, then runs onAfterTerminate.
         */
        public void handleError(Throwable e) {
            try {
                parent.onError.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }
            this.upstream = DisposableHelper.DISPOSED;

            downstream.onError(e);

            runAfterTerminate();
        }

        @Override
        public void onComplete() {
            Disposable d = upstream;
            if (d != DisposableHelper.DISPOSED) {
                try {
                    parent.onComplete.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // A throwing onComplete hook is reported downstream as an error instead of
                    // completion.
                    handleError(ex);
                    return;
                }
                upstream = DisposableHelper.DISPOSED;

                downstream.onComplete();

                runAfterTerminate();
            }
        }

        /**
         * Runs after the downstream has been signalled, so a failure here can only be reported to
         * RxJavaPlugins.
         */
        public void runAfterTerminate() {
            try {
                parent.onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void dispose() {
            try {
                // The hook runs before the upstream is disposed; its failure is reported globally
                // and disposal still proceeds.
                parent.onDispose.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }

            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
