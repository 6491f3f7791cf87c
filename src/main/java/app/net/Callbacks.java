/*
 * Builds an Entry from the slot, its overlay config and the ad, and hands it, wrapped in a
 * CallbackAdapter, to the view's image load as its callback. Entry.notifySuccess is the step that
 * reports the exposure.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;
import com.valnezo.sdk.widget.ImageLoadView;

/**
 * Binds an ad to a view of a list: the view loads the ad's image, and the ad's exposure is reported
 * once the image shows.
 */
public class Callbacks {
    public static void bindOverlay(ImageLoadView view, final Overlays.ClickItem slot, final OverlayItem item,
                                   final AdInfo ad, int width, int height) {
        // The image is requested at the given width and height. A new Entry is made on each bind,
        // so each bind reports on its own.
        view.load(ad.imageUrl, width, height, new CallbackAdapter(new Entry(slot, item, ad)));
    }

    /** An ad bound to a view, waiting for its image to show. */
    public static class Entry {
        public final Overlays.ClickItem slot;
        public final OverlayItem item;
        public final AdInfo ad;

        public Entry(Overlays.ClickItem slot, OverlayItem item, AdInfo ad) {
            this.slot = slot;
            this.item = item;
            this.ad = ad;
        }

        /** The image shows: the ad's exposure is reported. */
        public static void notifySuccess(Entry entry) {
            // Reports the slot, its config and the ad together, once for each call.
            EventLogger.report(entry.slot, entry.item, entry.ad);
        }
    }
}
