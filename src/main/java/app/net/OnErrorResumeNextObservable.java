/*
 * Mirrors an upstream observable and, on its first error, asks a resume function for a fallback
 * source and subscribes the same observer to it, so the downstream sees one continuous stream. The
 * downstream receives the arbiter before the upstream is subscribed, and each source's disposable
 * is swapped into that arbiter as it subscribes, so disposing downstream reaches whichever source
 * is current. A flag can make non-Exception throwables pass straight downstream instead of
 * resuming.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class OnErrorResumeNextObservable<T> extends AbstractSourceOperator<T, T> {
    public final Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction;
    public final boolean propagateFatal;

    public OnErrorResumeNextObservable(ObservableSource<T> source,
                                       Function<? super Throwable, ? extends ObservableSource<? extends T>> resume,
                                       boolean propagate) {
        super(source);
        this.resumeFunction = resume;
        this.propagateFatal = propagate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        final ResumeObserver<T> parent = new ResumeObserver<>(observer, resumeFunction, propagateFatal);
        // Handing out the arbiter before subscribing lets the downstream dispose even before the
        // upstream calls onSubscribe.
        observer.onSubscribe(parent.arbiter);
        upstream.subscribe(parent);
    }

    public static final class ResumeObserver<T> implements Observer<T> {
        public final Observer<? super T> downstream;
        public final Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction;
        public final boolean propagateFatal;
        public final SequentialDisposable arbiter;
        public boolean terminated;
        public boolean completed;

        public ResumeObserver(Observer<? super T> downstream,
                              Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction,
                              boolean propagateFatal) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
            this.propagateFatal = propagateFatal;
            this.arbiter = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace swaps in the new disposable without disposing the previous one.
            arbiter.replace(d);
        }

        @Override
        public void onNext(T t) {
            // Items are ignored once completion has been passed on.
            if (completed) {
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // Only the first error switches to the fallback source; later errors go downstream.
            if (terminated) {
                // After completion an error has no downstream to go to, so it is routed to the
                // global error handler.
                if (completed) {
                    RxJavaPlugins.onError(e);
                } else {
                    downstream.onError(e);
                }
                return;
            }
            terminated = true;
            // With propagateFatal, Errors and other non-Exception throwables are not resumed.
            if (propagateFatal && !(e instanceof Exception)) {
                downstream.onError(e);
                return;
            }
            ObservableSource<? extends T> next;
            try {
                next = resumeFunction.apply(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The resume function's own failure is reported together with the original error.
                downstream.onError(new CompositeException(e, ex));
                return;
            }
            if (next == null) {
                NullPointerException npe = new NullPointerException("Observable is null");
                npe.initCause(e);
                downstream.onError(npe);
                return;
            }
            // The fallback's events arrive through this same observer, so its onSubscribe replaces
            // the arbiter's disposable.
            next.subscribe(this);
        }

        @Override
        public void onComplete() {
            if (completed) {
                return;
            }
            completed = true;
            terminated = true;
            downstream.onComplete();
        }
    }
}
