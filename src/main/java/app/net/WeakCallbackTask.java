/*
 * Runs the update callback held in the holder's context reference, if it is still available.
 */
package app.net;

public class WeakCallbackTask implements Runnable {

    public final DownloadCallback2 holder;

    public WeakCallbackTask(DownloadCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UpdateCallback callback = (UpdateCallback) holder.contextRef.get();
        // A null reference value skips the update.
        if (callback != null) {
            callback.onUpdate();
        }
    }
}
