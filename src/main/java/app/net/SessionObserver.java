/*
 * Forwards download-task config changes to the keyboard store panel and java.util.Observable
 * updates to a shared helper, passing itself as the observer.
 */
package app.net;

import java.util.Observable;

public final class SessionObserver implements ConfigObserver {

    public final KeyboardStorePanel owner;

    public SessionObserver(KeyboardStorePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigChanged(com.ixdetec.bqmmsdk.model.download.DownloadTask task) {
        KeyboardStorePanel.dispatchDownloadEvent(owner, task);
    }

    // Observer

    @Override
    public void update(Observable observable, Object data) {
        EventObserverHelper.dispatchUpdate(this, observable, data);
    }
}
