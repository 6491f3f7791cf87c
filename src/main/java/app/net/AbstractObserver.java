/*
 * Keeps the upstream Disposable from onSubscribe, calls the onStart hook after storing it, and
 * lets subclasses cancel the subscription later.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public abstract class AbstractObserver<T> implements Observer<T> {

    public Disposable upstream;

    public void onStart() {}

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (SubscriptionUtils.validateDisposable(upstream, d, getClass())) {
            upstream = d;

            onStart();
        }
    }

    public final void cancel() {
        Disposable upstream = this.upstream;
        // Puts the disposed marker in the field before disposing the old reference, so upstream
        // never keeps pointing at the live disposable.
        this.upstream = DisposableHelper.DISPOSED;
        upstream.dispose();
    }
}
