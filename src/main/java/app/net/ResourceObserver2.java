/*
 * Base Observer that is also a Disposable. It keeps the upstream subscription in an atomic
 * reference, runs onStart once a subscription is accepted, and disposing it cancels that upstream.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceObserver2<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> subscription = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.subscription);
    }

    @Override
    public final boolean isDisposed() {
        // After dispose, the reference holds the DISPOSED marker, which is the value this compares
        // against.
        return this.subscription.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // setOnceDisposable decides whether the subscription is accepted, and onStart runs only
        // when it returns true.
        if (SubscriptionUtils.setOnceDisposable(this.subscription, d, getClass())) {
            onStart();
        }
    }

    public void onStart() {
    }
}
