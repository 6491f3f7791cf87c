/*
 * Stores the latest onNext value. On error it clears the value, keeps the throwable and calls the
 * inherited countDown.
 */
package app.net;

public final class BlockingSubscriber<T> extends CountDownResult<T> {
    @Override
    public void onError(Throwable th) {
        this.value = null;
        this.error = th;
        countDown();
    }

    @Override
    public void onNext(T t) {
        this.value = t;
    }
}
