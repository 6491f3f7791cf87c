/*
 * Subscribes to several Single sources at once and passes on only the first result, success or
 * error, that any of them produces. Sources come from the array or, when it is null, from the
 * iterable copied into a growing array at subscribe time. All AmbObservers of one subscription
 * share one CompositeDisposable and one AtomicBoolean. The first to flip the flag removes its own
 * upstream from the set, disposes the rest and signals downstream.
 */
package app.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.plugins.RxJavaPlugins;

public final class AmbObservable<T> extends Single<T> {

    /**
     * Per-source observer: the shared flag picks the winning source, and the shared set holds
     * every source's subscription so the winner can cancel the others.
     */
    public static final class AmbObserver<T> implements SingleObserver<T> {
        public Disposable upstream;
        public final SingleObserver<? super T> downstream;
        public final CompositeDisposable parent;
        public final AtomicBoolean winner;

        public AmbObserver(SingleObserver<? super T> downstream, CompositeDisposable parent, AtomicBoolean winner) {
            this.downstream = downstream;
            this.parent = parent;
            this.winner = winner;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            this.parent.add(d);
        }

        @Override
        public void onSuccess(T value) {
            if (this.winner.compareAndSet(false, true)) {
                // Removing the winner's own upstream first keeps the dispose below from cancelling
                // the source that just delivered.
                this.parent.delete(this.upstream);
                this.parent.dispose();
                this.downstream.onSuccess(value);
            }

        }

        @Override
        public void onError(Throwable e) {
            if (this.winner.compareAndSet(false, true)) {
                this.parent.delete(this.upstream);
                this.parent.dispose();
                this.downstream.onError(e);
            } else {
                // Downstream has already had its one terminal signal, so a losing source's error
                // goes to the global RxJava error hook.
                RxJavaPlugins.onError(e);
            }

        }
    }

    public final SingleSource<? extends T>[] sources;
    public final Iterable<? extends SingleSource<? extends T>> sourcesIterable;

    public AmbObservable(SingleSource<? extends T>[] sources, Iterable<? extends SingleSource<? extends T>> sourcesIterable) {
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        SingleSource<? extends T>[] sources = this.sources;
        int count;
        // A null array means the iterable form, which is copied first so the count is known before
        // any subscription starts.
        if (sources == null) {
            sources = new SingleSource[8];

            try {
                count = 0;

                SingleSource<? extends T> s;
                for(Iterator iterator = this.sourcesIterable.iterator(); iterator.hasNext(); sources[count++] = s) {
                    s = (SingleSource)iterator.next();
                    if (s == null) {
                        EmptyDisposable.error(new NullPointerException("One of the sources is null"), observer);
                        return;
                    }

                    if (count == sources.length) {
                        // Grows by a quarter: full at 8 gives 10, then 12, then 15 slots.
                        SingleSource[] b = new SingleSource[(count >> 2) + count];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }
                }
            } catch (Throwable e) {
                // Fatal errors from the iterator are rethrown; any other failure ends the
                // subscription with that error.
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return;
            }
        } else {
            count = sources.length;
        }

        CompositeDisposable set = new CompositeDisposable();
        AtomicBoolean winner = new AtomicBoolean();
        // Downstream receives the shared set first, so disposing it cancels every source
        // subscribed so far.
        observer.onSubscribe(set);

        for(int i = 0; i < count; ++i) {
            // Stops subscribing once a winner has disposed the set or downstream has cancelled; a
            // source that signals synchronously can cause this partway through the loop.
            if (set.isDisposed()) {
                return;
            }

            SingleSource<? extends T> s = sources[i];
            // Only the array form can reach this with a null, since the iterable form rejects
            // nulls while copying.
            if (s == null) {
                set.dispose();
                NullPointerException npe = new NullPointerException("One of the sources is null");
                if (winner.compareAndSet(false, true)) {
                    observer.onError(npe);
                } else {
                    RxJavaPlugins.onError(npe);
                }

                return;
            }

            s.subscribe(new AmbObserver(observer, set, winner));
        }

    }
}
