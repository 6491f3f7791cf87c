/*
 * Hides the layer's dialog only when it exists and is showing, then releases the layer in every
 * case, including when there was no dialog.
 */
package app.net;

/**
 * Closes the dialog of an app promotion and drops its layer.
 */
public class DismissTask implements Runnable {
    public final DelayedDialog layer;

    public DismissTask(DelayedDialog layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.dialog != null && layer.dialog.isShowing()) {
            layer.dialog.dismiss();
        }
        EventLogger.releaseLayer(layer);
    }
}
