package app.net;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.SchedulerSupport;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;
import io.reactivex.internal.operators.observable.ObservableRefCount;

import java.util.concurrent.TimeUnit;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 发布的观测对象
 *
 * @param <T> the value type
 */
public abstract class SharedObservable<T> extends ConnectableObservable<T> {

    //<editor-fold desc="连接和引用">

    private ConnectableObservable<T> toConnectable() {
        // A ConnectableProvider gets a new ObservablePublishAlt over its source on every call, so
        // separate refCount calls use separate connections; anything else is used as it is.
        if (this instanceof ObservablePublishClassic) {
            return RxJavaPlugins.onAssembly(new ObservablePublishAlt<>(((ObservablePublishClassic<T>) this).publishSource()));
        }
        return this;
    }

    /**
     * Returns an observable that stays connected to this one while at least the given number
     * of subscribers are subscribed, disconnecting after the timeout on the given scheduler.
     *
     * @param subscriberCount the number of subscribers awaited before the connection takes place
     * @param timeout         the time to wait before disconnecting
     * @param unit            the time unit of the timeout
     * @param scheduler       the scheduler where the disconnection happens
     * @return the new Observable instance
     */
    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.CUSTOM)
    public final Observable<T> refCountOn(int subscriberCount, long timeout, TimeUnit unit, Scheduler scheduler) {
        // The count must be positive; timeout is passed on without a check.
        ObjectHelper.verifyPositive(subscriberCount, "subscriberCount");
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new ObservableRefCount<>(toConnectable(), subscriberCount, timeout, unit, scheduler));
    }

    /**
     * Returns an observable that connects to this one when the first subscriber subscribes.
     *
     * @return the new Observable instance
     */
    @NonNull
    public Observable<T> autoConnect() {
        return autoConnectCount(1);
    }

    /**
     * Connects to the upstream and returns the {@link Disposable} of the connection.
     *
     * @return the Disposable that allows disconnecting the connection.
     */
    public final Disposable connectNow() {
        // The holder is read right after connectConsumer returns, so it returns only a Disposable
        // handed over during that call.
        DisposableHolder disposable = new DisposableHolder();
        connectConsumer(disposable);
        return disposable.disposable;
    }

    /**
     * Returns an observable that connects to this one when the given number of subscribers subscribe.
     *
     * @param subscriberCount the number of subscribers awaited before connecting
     * @return the new Observable instance
     */
    @NonNull
    public Observable<T> autoConnectCount(int subscriberCount) {
        // The empty consumer discards the connection's Disposable, so this path gives no way to
        // disconnect.
        return autoConnectWith(subscriberCount, Functions.emptyConsumer());
    }

    /**
     * Returns an observable that connects to this one when the given number of subscribers subscribe
     * and hands the {@link Disposable} of the connection to the given consumer.
     * A non-positive count connects immediately.
     *
     * @param subscriberCount the number of subscribers awaited before connecting
     * @param connection      the consumer that receives the Disposable of the connection
     * @return the new Observable instance
     */
    @NonNull
    public Observable<T> autoConnectWith(int subscriberCount, @NonNull Consumer<? super Disposable> connection) {
        // A count of 0 or less connects at once and returns this without an AutoConnect wrapper;
        // the consumer gets the Disposable before any subscriber arrives.
        if (subscriberCount <= 0) {
            connectConsumer(connection);
            return RxJavaPlugins.onAssembly(this);
        }
        return RxJavaPlugins.onAssembly(new AutoConnect<>(this, subscriberCount, connection));
    }

    //</editor-fold>
    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.COMPUTATION)
    public final Observable<T> refCountTimed(int numObservers, long timeoutActiveBuffer, TimeUnit timeUnit) {
        // Same as refCountOn, with disconnection timed on the computation scheduler.
        return refCountOn(numObservers, timeoutActiveBuffer, timeUnit, Schedulers.computation());
    }

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.NONE)
    @NonNull
    public Observable<T> refCount() {
        // Uses the ObservableRefCount defaults, not refCountOn, so no count check happens here.
        return RxJavaPlugins.onAssembly(new ObservableRefCount<>(toConnectable()));
    }

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.COMPUTATION)
    public final Observable<T> refCountOneTimed(long timeoutActiveBuffer, TimeUnit timeUnit) {
        // Fixed count of 1: the connection is made with the first subscriber.
        return refCountOn(1, timeoutActiveBuffer, timeUnit, Schedulers.computation());
    }

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.CUSTOM)
    public final Observable<T> refCountOneOn(long timeoutActiveBuffer, TimeUnit timeUnit, Scheduler scheduled) {
        return refCountOn(1, timeoutActiveBuffer, timeUnit, scheduled);
    }

    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.NONE)
    public final Observable<T> refCountImmediate(int numObservers) {
        // A zero timeout on the trampoline scheduler means disconnection is not deferred to
        // another thread.
        return refCountOn(numObservers, 0, TimeUnit.NANOSECONDS, Schedulers.trampoline());
    }

    /**
     * 连接上游
     *
     * @param disposable 连接消费
     */
    public abstract void connectConsumer(@NonNull Consumer<? super Disposable> disposable);

    @Override
    public final void connect(@NonNull Consumer<? super Disposable> connection) {
        connectConsumer(connection);
    }
}
