package app.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the most recent Disposable given to accept so a caller can dispose it later; each call
 * replaces the previous one without disposing it.
 */
public final class DisposableHolder implements Consumer<Disposable> {
    public Disposable disposable;

    @Override
    public void accept(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }
}
