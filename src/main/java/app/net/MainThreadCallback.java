package app.net;

import com.valnezo.app.core.content.overlay.OverlayItem;
import com.valnezo.app.scheduler.BackgroundScheduler;

/**
 * Receives an ActionItem[] result and passes it to EmojiGroup on the background handler. The array
 * fields are one-slot holders shared with whoever built this callback, so a write to slot 0 is
 * seen by them too.
 */
public class MainThreadCallback implements Callback2 {
    public final EmojiGroup owner;
    public final boolean[] flags;
    public final ActionItem[][] tasks;
    public final boolean[] enabled;
    public final AdInfo[] items;
    public final OverlayItem[] requests;
    public final Request2 callback;

    public MainThreadCallback(EmojiGroup owner, boolean[] flags, ActionItem[][] tasks, boolean[] enabled, AdInfo[] items, OverlayItem[] requests, Request2 callback) {
        this.owner = owner;
        this.flags = flags;
        this.tasks = tasks;
        this.enabled = enabled;
        this.items = items;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void onResult(final ActionItem[] data) {
        BackgroundScheduler.backgroundHandler.post(() -> applyResult(flags, tasks, data, enabled, items, requests, callback));
    }

    private void applyResult(boolean[] flags, ActionItem[][] tasks, ActionItem[] data, boolean[] enabled, AdInfo[] items, OverlayItem[] requests, Request2 callback) {
        // Store the result in the shared slots before dispatching, so anything reading them during
        // or after dispatch sees this data.
        flags[0] = true;
        tasks[0] = data;
        EmojiGroup.dispatchResult(owner, enabled[0], items[0], requests[0], callback, true, data);
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        BackgroundScheduler.backgroundHandler.post(() -> dispatchResult(callback));
    }

    private void dispatchResult(Request2 callback) {
        // The shared slots are left as they were; only this callback's pending request is cleared.
        EmojiGroup.clearRequest(owner, callback);
    }
}
