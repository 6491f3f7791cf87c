/*
 * Abstract base keeping the owning Activity and an optional listener; subclasses supply resume,
 * pause and destroy handling.
 */
package app.net;

import android.app.Activity;

public abstract class WebLayer {

    public final Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Null until setListener is called.
     */
    public WebLayerListener listener;

    public WebLayer(Activity activity) {
        this.activity = activity;
    }

    public void setListener(WebLayerListener listener) {
        this.listener = listener;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
