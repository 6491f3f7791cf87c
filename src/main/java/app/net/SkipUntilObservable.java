/*
 * Drops items from the source until the other source emits or completes, then forwards everything
 * after that. subscribeActual wires a QueuedObserver around the downstream and an
 * ArrayCompositeDisposable: slot 0 holds the main upstream, slot 1 the other. The other observer
 * sets the volatile gateOpen flag, and the main observer reads it. An error from either side
 * disposes both subscriptions and reaches the downstream through the QueuedObserver.
 */
package app.net;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ArrayCompositeDisposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SkipUntilObservable<T, U> extends AbstractSourceOperator<T, T> {

    public final ObservableSource<U> other;

    public SkipUntilObservable(ObservableSource<T> source, ObservableSource<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {

        QueuedObserver pf = new QueuedObserver<T>(observer);
        ArrayCompositeDisposable composite = new ArrayCompositeDisposable(2);
        // The composite reaches the downstream before either source is subscribed, so disposing
        // downstream cancels both even during subscription.
        pf.onSubscribe(composite);

        SkipUntilMainObserver<T> sto = new SkipUntilMainObserver<T>(pf, composite);

        // The other source is subscribed first, so a trigger that emits at once opens the gate
        // before the first main item arrives.
        other.subscribe(new SkipUntilOtherObserver(composite, sto, pf));

        upstream.subscribe(sto);
    }

    public final class SkipUntilOtherObserver implements Observer<U> {

        public final ArrayCompositeDisposable composite;

        public final SkipUntilMainObserver<T> mainObserver;

        public final QueuedObserver<T> downstream;

        public Disposable upstream;

        public SkipUntilOtherObserver(ArrayCompositeDisposable composite, SkipUntilMainObserver<T> mainObserver, QueuedObserver<T> downstream) {
            this.composite = composite;
            this.mainObserver = mainObserver;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                composite.setResource(1, d);
            }
        }

        @Override
        public void onNext(U value) {
            // After the first trigger item the other subscription is no longer needed and is
            // disposed; its later signals do not matter.
            upstream.dispose();
            mainObserver.gateOpen = true;
        }

        @Override
        public void onError(Throwable e) {
            // An error from the trigger ends the whole sequence, not just the gate.
            composite.dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Completion also opens the gate, so a trigger that completes empty lets all later
            // main items through.
            mainObserver.gateOpen = true;
        }

    }

    public static final class SkipUntilMainObserver<T> implements Observer<T> {

        public final Observer<? super T> downstream;

        public final ArrayCompositeDisposable composite;

        public Disposable upstream;

        /**
         * Volatile because the other source writes it while the main source reads it, possibly on
         * different threads.
         */
        public volatile boolean gateOpen;

        /**
         * Touched only from the main source's callbacks; once it is true, gateOpen is no longer
         * read.
         */
        public boolean forwarding;

        public SkipUntilMainObserver(Observer<? super T> downstream, ArrayCompositeDisposable composite) {
            this.downstream = downstream;
            this.composite = composite;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                composite.setResource(0, d);
            }
        }

        @Override
        public void onNext(T value) {
            // Example: main emits 1 and 2, the other emits x, then main emits 3 and 4; the
            // downstream receives only 3 and 4.
            if (forwarding) {
                downstream.onNext(value);
            } else if (gateOpen) {
                forwarding = true;
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            composite.dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            composite.dispose();
            downstream.onComplete();
        }
    }
}
