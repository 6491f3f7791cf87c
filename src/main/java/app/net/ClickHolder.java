/*
 * Carries one of three click payloads: a number, an AdContent, or an OverlayItem paired with its
 * AdInfo.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;

public class ClickHolder {
    public final Integer number;
    public final AdContent content;
    public final OverlayItem item;
    public final AdInfo info;

    /**
     * Each constructor sets only its own fields and nulls the rest, so the non-null field tells
     * which kind was built.
     */
    public ClickHolder(Integer num) {
        this.number = num;
        this.content = null;
        this.item = null;
        this.info = null;
    }

    public ClickHolder(AdContent adContent) {
        this.number = null;
        this.content = adContent;
        this.item = null;
        this.info = null;
    }

    public ClickHolder(OverlayItem overlayItem, AdInfo adInfo) {
        this.number = null;
        this.content = null;
        this.item = overlayItem;
        this.info = adInfo;
    }
}
