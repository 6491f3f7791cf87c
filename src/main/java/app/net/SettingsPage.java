/*
 * The dialog follows the layer's lifecycle: resume shows it, pause hides it and destroy dismisses
 * it. Every dismissal, from the close button or from destroy, runs the listener that releases this
 * layer through EventLogger.
 */
package app.net;

import android.app.Activity;
import android.app.Dialog;

/**
 * The collection's settings page, opened from the keyboard's collection tab: a full-screen dialog
 * over the Activity (CollectionAdapter's views), kept as one of the Activity's layers.
 */
public class SettingsPage extends WebLayer {
    public final CollectionAdapter adapter;
    public final Dialog dialog;

    public SettingsPage(Activity activity) {
        super(activity);
        adapter = new CollectionAdapter(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(adapter.rootView);
        dialog.setOnDismissListener(d -> EventLogger.releaseLayer(this));
        adapter.closeButton.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public void onResume() {
        dialog.show();
    }

    @Override
    public void onPause() {
        // hide keeps the dialog alive so the next resume can show it again, whereas dismiss would
        // end it.
        dialog.hide();
    }

    @Override
    public void onDestroy() {
        dialog.dismiss();
    }
}
