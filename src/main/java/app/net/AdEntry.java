package app.net;

import com.valnezo.a.c.c.a.a_2;

/**
 * Holds either adContent alone, or overlayItem with adInfo. The fields of the other form are null.
 */
public class AdEntry {
    public final AdContent adContent;
    public final AdInfo adInfo;
    public final a_2 overlayItem;

    public AdEntry(AdContent adContent) {
        this.adContent = adContent;
        this.overlayItem = null;
        this.adInfo = null;
    }

    public AdEntry(a_2 overlayItem, AdInfo adInfo) {
        this.adContent = null;
        this.overlayItem = overlayItem;
        this.adInfo = adInfo;
    }
}
