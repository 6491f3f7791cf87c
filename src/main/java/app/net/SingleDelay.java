/*
 * RxJava Single operator that re-emits the source's result on a scheduler after a delay. The
 * downstream gets one SequentialDisposable that first holds the upstream Disposable and is then
 * swapped for the scheduled delivery task. Disposing it cancels whichever stage is current.
 * Success always waits the full delay, while errors wait only when delayError is set.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

public final class SingleDelay<T> extends Single<T> {

    public final long delay;

    public final Scheduler scheduler;

    public final SingleSource<? extends T> source;

    public final TimeUnit timeUnit;

    /**
     * When false, errors still go through the scheduler, but with a delay of zero.
     */
    public final boolean delayError;

    public SingleDelay(SingleSource<? extends T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.timeUnit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {

        final SequentialDisposable task = new SequentialDisposable();
        // The downstream gets the disposable before the source is subscribed, so it can cancel
        // while the source is still starting.
        observer.onSubscribe(task);

        source.subscribe(new DelayObserver(task, observer));
    }

    public final class DelayObserver implements SingleObserver<T> {
        public final SequentialDisposable disposable;

        public final SingleObserver<? super T> downstream;

        public DelayObserver(SequentialDisposable disposable, SingleObserver<? super T> downstream) {
            this.disposable = disposable;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable goes into the shared container, so disposal before the
            // result arrives reaches the source.
            disposable.replace(d);
        }

        @Override
        public void onSuccess(final T value) {
            // For example, with a delay of 2 and TimeUnit.SECONDS, the value reaches downstream on
            // the scheduler two seconds after the source succeeds.
            disposable.replace(scheduler.scheduleDirect(new OnSuccessRunnable(value), delay, timeUnit));
        }

        @Override
        public void onError(final Throwable e) {
            // Errors are only delayed when delayError is set
            disposable.replace(scheduler.scheduleDirect(new OnErrorRunnable(e), delayError ? delay : 0L, timeUnit));
        }

        public final class OnSuccessRunnable implements Runnable {
            public final T value;

            public OnSuccessRunnable(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                // Runs on a scheduler thread, not on the thread that delivered the source's
                // result.
                downstream.onSuccess(value);
            }
        }

        public final class OnErrorRunnable implements Runnable {
            public final Throwable error;

            public OnErrorRunnable(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                downstream.onError(error);
            }
        }
    }
}
