package app.net;

/**
 * A task that calls the callback when it runs.
 * 一个在运行时调用回调的任务。
 */
public class CallbackRunnable implements Runnable {
    public final StickerPopupWindow.DismissListener callback;
    public final StickerPopupWindow owner;

    public CallbackRunnable(StickerPopupWindow thisPw, StickerPopupWindow.DismissListener callback) {
        this.owner = thisPw;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Calls onDismiss on whichever thread runs this task.
        callback.onDismiss();
    }
}
