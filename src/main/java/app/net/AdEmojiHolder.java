/*
 * The calls must come in order: prepare before load and before getTracker. Until prepare logs the
 * view and stores its id, tracker stays null.
 */
package app.net;

/**
 * A sticker on the keyboard that is also an ad (its banner from the sticker metadata): prepare
 * builds the ad's open tracking url, load reports the ad as shown with it, and a tap on the
 * sticker opens the banner's promotion with the same url.
 */
public class AdEmojiHolder {
    public final BannerInfo banner;
    public final String type;
    public String tracker;

    public AdEmojiHolder(BannerInfo banner, String type) {
        this.banner = banner;
        this.type = type;
    }

    public void prepare() {
        // Logs the view with no keyword and no root, so the id it returns is the root of this ad's
        // later events.
        tracker = AdClickHandler.buildClickUrl(banner.guid, type, null, null);
    }

    public void load() {
        EventLogger.dispatchOpen(banner.guid, "open_suc", type, null, tracker);
    }

    public String getTracker() {
        return tracker;
    }
}
