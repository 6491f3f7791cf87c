/*
 * Each instance owns one ImageLoadView, added to the container when it is built, and the tracker's
 * onBegin, onUpdate and onEnd calls drive it. onBegin picks the url from the entry's ImageInfo
 * callback or binds an overlay from its view holder, may fade the image in, and places it.
 * onUpdate lays the image out again from the tracker's x, y, index, state and count. onEnd cancels
 * the fade and shrinks the image to zero size, and the started flag is what isAnimating reports.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.overlay.Overlays;
import com.valnezo.sdk.visible.state.Loadable;
import com.valnezo.sdk.widget.ImageLoadView;

/**
 * One result shown in the sticker popup's row (a ProgressView): an image view that the adapter
 * places from its item's span (x to y across, index to state down, shifted by count). Begun, it
 * loads its item's image (an ad's reports its exposure once shown); ended, it is taken out of
 * sight until the adapter reuses it.
 */
public class ItemView extends PositionTracker<SearchRequestManager.SearchItemEntry> {
    public final ProgressView container;
    public final ImageLoadView image;
    public boolean started = false;
    /** The url of the image shown. */
    public String url;

    public ItemView(ProgressView container) {
        this.container = container;
        this.image = new ImageLoadView(container.getContext());
        container.addView(image);
    }

    public Loadable getLoadable() {
        return image;
    }

    public String getKeyword() {
        return url;
    }

    /** Loads the image again, as after a failure. */
    public void retry() {
        // The -1, -1 and null arguments match the load done in onBegin.
        image.load(url, -1, -1, null);
    }

    @Override
    public void onBegin() {
        started = true;
        SearchRequestManager.SearchItemEntry entry = getItem();
        if (entry.callback != null) {
            ImageInfo info = entry.callback;
            // Types 0, 1 and 3 take the first non-empty of gifThumb, thumb and main. Any other
            // type shows the promotion's image, or null when there is none.
            if (info.imageType == 0 || info.imageType == 1 || info.imageType == 3) {
                url = !TextUtils.isEmpty(info.gifThumb) ? info.gifThumb
                        : !TextUtils.isEmpty(info.thumb) ? info.thumb : info.main;
            } else {
                url = info.promotionImage != null ? info.promotionImage.image : null;
            }
            image.load(url, -1, -1, null);
        } else if (entry.viewHolder != null) {
            // Here the image is bound through Callbacks.bindOverlay instead of image.load, but url
            // is still recorded for getKeyword and retry.
            url = entry.viewHolder.imageUrl;
            Callbacks.bindOverlay(image, entry.request.trending ? Overlays.ClickItem.QUARTER_TRENDING
                    : Overlays.ClickItem.QUARTER_SEARCH, entry.data, entry.viewHolder, -1, -1);
        }
        // The fade runs 200 ms from fully transparent; onEnd cancels it if the view leaves first.
        if (container.adapter.animated) {
            image.setAlpha(0f);
            image.animate().alpha(1f).setDuration(200).start();
        }
        // Places the image at once rather than waiting for the next scroll update.
        onUpdate();
    }

    @Override
    public boolean isAnimating() {
        return started;
    }

    @Override
    public void onEnd() {
        started = false;
        image.animate().cancel();
        // A zero rect takes the view out of sight without removing it from the container, so the
        // adapter can reuse it.
        image.layout(0, 0, 0, 0);
    }

    @Override
    public void onUpdate() {
        image.layout(Math.round(x) + count, index, Math.round(y) + count, state);
    }
}
