/*
 * Keeps an ordered list of layers for each Activity, with no duplicates, and stores itself as a
 * tag on the Activity's decor view.
 */
package app.net;

import java.util.ArrayList;

/**
 * The layers registered for one Activity, in the order they came; the first one still there is
 * the Activity's layer.
 */
public class ActivityHolder {
    public final ArrayList<WebLayer> layers = new ArrayList<>();

    public ActivityHolder(WebLayer layer) {
        layers.add(layer);
        // ActivityTracker holds the holder weakly: the Activity's window keeps it while it lives.
        layer.getActivity().getWindow().getDecorView().setTag(com.shengns.xmgou.R.id.layer_holder, this);
    }

    /**
     * Registering a layer that is already present leaves the order unchanged.
     */
    public void register(WebLayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
    }

    public void unregister(WebLayer layer) {
        layers.remove(layer);
    }

    /**
     * Returns null once every layer has been unregistered; otherwise it returns the earliest layer
     * still registered.
     */
    public WebLayer getLayer() {
        return layers.isEmpty() ? null : layers.get(0);
    }
}
