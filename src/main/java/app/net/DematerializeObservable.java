/*
 * Turns a Single's success value into a Maybe outcome. A mapper converts the value into a
 * Notification, and the observer relays it to the downstream: a value becomes onSuccess, a
 * completion becomes onComplete, and an error becomes onError. Each subscription to the Maybe
 * subscribes to the source once through a fresh DematerializeObserver. That observer also acts as
 * the downstream's Disposable by delegating to the upstream one.
 */
package app.net;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.Experimental;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * A {@link Maybe} that dematerializes the {@link Notification} objects emitted by the source {@link Single}
 * into the items or terminal events they represent.
 *
 * @param <T> the element type of the Single
 * @param <R> the target element type of the Maybe
 */
@Experimental
public final class DematerializeObservable<T, R> extends Maybe<R> {

    public final Single<T> source;

    public final Function<? super T, Notification<R>> mapper;

    public DematerializeObservable(Single<T> source, Function<? super T, Notification<R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super R> observer) {
        // A new observer per subscriber means no state is shared between subscriptions.
        source.subscribe(new DematerializeObserver<>(observer, mapper));
    }

    public static final class DematerializeObserver<T, R> implements SingleObserver<T>, Disposable {

        public final MaybeObserver<? super R> downstream;

        public final Function<? super T, Notification<R>> mapper;

        public Disposable upstream;

        public DematerializeObserver(MaybeObserver<? super R> downstream, Function<? super T, Notification<R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe has stored upstream.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription once upstream is set, so the downstream
            // receives onSubscribe exactly once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            Notification<R> notification;

            try {
                // A mapper that throws, or returns null (requireNonNull throws
                // NullPointerException with this message), ends the Maybe with that error;
                // throwIfFatal rethrows fatal errors instead of delivering them.
                notification = ObjectHelper.requireNonNull(mapper.apply(value), "The selector returned a null Notification");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // For example, an onNext notification holding 5 yields onSuccess(5), a completion
            // notification completes with no value, and anything else is treated as an error
            // notification.
            if (notification.isOnNext()) {
                downstream.onSuccess(notification.getValue());
            } else
            if (notification.isOnComplete()) {
                downstream.onComplete();
            } else {
                downstream.onError(notification.getError());
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
