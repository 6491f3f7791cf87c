package app.net;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.app.scheduler.BackgroundScheduler;

/**
 * Receives an ImageInfo[] result and passes it to SearchRequestManager on the background handler.
 * The array fields are one-slot holders shared with whoever built this callback, so a write to
 * slot 0 is seen by them too.
 */
public class MainThreadCallback implements CallbackDispatcher {
    public final SearchRequestManager owner;
    public final boolean[] flags;
    public final ImageInfo[][] tasks;
    public final boolean[] enabled;
    public final AdInfo[] items;
    public final OverlayItem[] requests;
    public final SearchQuery callback;

    public MainThreadCallback(SearchRequestManager owner, boolean[] flags, ImageInfo[][] tasks, boolean[] enabled, AdInfo[] items, OverlayItem[] requests, SearchQuery callback) {
        this.owner = owner;
        this.flags = flags;
        this.tasks = tasks;
        this.enabled = enabled;
        this.items = items;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void onResult(final ImageInfo[] data) {
        BackgroundScheduler.backgroundHandler.post(() -> applyResult(flags, tasks, data, enabled, items, requests, callback));
    }

    private void applyResult(boolean[] flags, ImageInfo[][] tasks, ImageInfo[] data, boolean[] enabled, AdInfo[] items, OverlayItem[] requests, SearchQuery callback) {
        // Store the result in the shared slots before dispatching, so anything reading them during
        // or after dispatch sees this data.
        flags[0] = true;
        tasks[0] = data;
        SearchRequestManager.dispatchResult(owner, enabled[0], items[0], requests[0], callback, true, data);
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        BackgroundScheduler.backgroundHandler.post(() -> dispatchResult(callback));
    }

    private void dispatchResult(SearchQuery callback) {
        // The shared slots are left as they were; only this callback's pending request is cleared.
        SearchRequestManager.clearRequest(owner, callback);
    }
}
