package app.net;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.disposables.DisposableHelper;

public abstract class AbstractObserver<T> implements Observer2<T> {

    public DisposableResource upstream;

    public void onStart() {}

    @Override
    public final void onSubscribe(@NonNull DisposableResource d) {
        // onStart runs only when the incoming disposable is accepted.
        if (ConsumerHelper.validateDisposable(upstream, d, getClass())) {
            upstream = d;

            onStart();
        }
    }

    public final void cancel() {
        DisposableResource upstream = this.upstream;
        // Marked disposed before the previous upstream is disposed.
        this.upstream = DisposableHelper.DISPOSED;
        upstream.dispose();
    }
}
