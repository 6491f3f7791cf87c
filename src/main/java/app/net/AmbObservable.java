package app.net;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subscribes to every source and passes on only the first terminal signal, success or error. Once
 * a source wins, all the others are disposed.
 */
public final class AmbObservable<T> extends Observable4<T> {

    public static final class AmbObserver<T> implements SingleResultObserver<T> {
        public Disposable upstream;
        public final SingleResultObserver<? super T> downstream;
        public final CompositeDisposable parent;
        public final AtomicBoolean winner;

        public AmbObserver(SingleResultObserver<? super T> downstream, CompositeDisposable parent, AtomicBoolean winner) {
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
            // The shared flag lets exactly one source win; later successes are dropped.
            if (this.winner.compareAndSet(false, true)) {
                // The winner's disposable is removed without disposing it before the rest of the
                // set is disposed.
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
                // A losing error cannot reach the downstream, so it goes to the global handler and
                // is not lost.
                RxPlugins.onError(e);
            }

        }
    }

    public final ObservableSource3<? extends T>[] sources;
    public final Iterable<? extends ObservableSource3<? extends T>> sourcesIterable;

    public AmbObservable(ObservableSource3<? extends T>[] sources, Iterable<? extends ObservableSource3<? extends T>> sourcesIterable) {
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        ObservableSource3<? extends T>[] sources = this.sources;
        int count;
        if (sources == null) {
            // Sources from the iterable are copied into an array that starts at 8 slots and grows
            // by a quarter when full: 8, 10, 12, 15.
            sources = new ObservableSource3[8];

            try {
                count = 0;

                ObservableSource3<? extends T> s;
                for(Iterator iterator = this.sourcesIterable.iterator(); iterator.hasNext(); sources[count++] = s) {
                    s = (ObservableSource3)iterator.next();
                    if (s == null) {
                        EmptyDisposable.error(new NullPointerException("One of the sources is null"), observer);
                        return;
                    }

                    if (count == sources.length) {
                        ObservableSource3[] b = new ObservableSource3[(count >> 2) + count];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }
                }
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other failure while iterating is reported through
                // EmptyDisposable, which calls onSubscribe before onError.
                Exceptions.rethrowIfFatal(e);
                EmptyDisposable.error(e, observer);
                return;
            }
        } else {
            count = sources.length;
        }

        CompositeDisposable set = new CompositeDisposable();
        AtomicBoolean winner = new AtomicBoolean();
        // onSubscribe comes before any source is subscribed, so a source that wins synchronously
        // finds the downstream ready.
        observer.onSubscribe(set);

        for(int i = 0; i < count; ++i) {
            // Stops subscribing once a winner or the downstream has disposed the set.
            if (set.isDisposed()) {
                return;
            }

            ObservableSource3<? extends T> s = sources[i];
            // A null entry disposes the sources already subscribed. The error reaches the
            // downstream only if no source has won yet.
            if (s == null) {
                set.dispose();
                NullPointerException npe = new NullPointerException("One of the sources is null");
                if (winner.compareAndSet(false, true)) {
                    observer.onError(npe);
                } else {
                    RxPlugins.onError(npe);
                }

                return;
            }

            s.subscribe(new AmbObserver(observer, set, winner));
        }

    }
}
