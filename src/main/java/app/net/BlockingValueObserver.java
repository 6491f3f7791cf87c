/*
 * Keeps the latest onNext value; onError clears it, stores the error and calls countDown.
 */
package app.net;

public final class BlockingValueObserver<T> extends BlockingLatchObserver<T> {
    @Override
    public void onNext(T value) {
        this.value = value;
    }

    @Override
    public void onError(Throwable e) {
        value = null;
        error = e;
        countDown();
    }
}
