/*
 * Holds one of two ad shapes: an AdContent on its own, or an OverlayItem paired with its AdInfo.
 * Each constructor fills one shape and sets the other fields to null.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;

public class AdEntry {
    public final AdContent adContent;
    public final AdInfo adInfo;
    public final OverlayItem overlayItem;

    public AdEntry(AdContent adContent) {
        this.adContent = adContent;
        this.overlayItem = null;
        this.adInfo = null;
    }

    public AdEntry(OverlayItem overlayItem, AdInfo adInfo) {
        this.adContent = null;
        this.overlayItem = overlayItem;
        this.adInfo = adInfo;
    }
}
