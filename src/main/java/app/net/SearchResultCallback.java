/*
 * Takes the ad lookup's outcome, switches to the background handler, fills the shared cells and
 * calls SearchRequestManager.dispatchResult with the list cells' current contents. A success and a
 * failure take the same path; a failure passes nulls.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.overlay.OverlayItem;

/**
 * Gets the ad of a GIF list's slot. The arrays are one-slot cells shared with the list's loader
 * (GifListLoader, MainThreadCallback): the page is published once both the ad (or its error) and
 * the list are in, whichever comes last.
 */
public class SearchResultCallback implements ImageLoadListener {
    public final SearchRequestManager owner;
    public final boolean[] adDone;
    public final AdInfo[] ads;
    public final OverlayItem[] slots;
    public final SearchQuery query;
    public final boolean[] listDone;
    public final ImageInfo[][] lists;

    public SearchResultCallback(SearchRequestManager owner, boolean[] adDone, AdInfo[] ads, OverlayItem[] slots,
                                SearchQuery query, boolean[] listDone, ImageInfo[][] lists) {
        this.owner = owner;
        this.adDone = adDone;
        this.ads = ads;
        this.slots = slots;
        this.query = query;
        this.listDone = listDone;
        this.lists = lists;
    }

    @Override
    public void onResult(AdInfo adInfo, OverlayItem overlayItem) {
        // Posting moves the cell writes and the dispatch onto the background handler's thread,
        // whichever thread delivered the ad.
        BackgroundScheduler.backgroundHandler.post(() -> deliver(adInfo, overlayItem));
    }

    /** Without an ad the list is published alone. */
    @Override
    public void onError(int code, String message) {
        BackgroundScheduler.backgroundHandler.post(() -> deliver(null, null));
    }

    private void deliver(AdInfo adInfo, OverlayItem overlayItem) {
        // The ad cells are filled before the dispatch, so anything reading them afterwards sees
        // the ad as finished.
        adDone[0] = true;
        ads[0] = adInfo;
        slots[0] = overlayItem;
        // listDone[0] and lists[0] are read at this moment: if the list side has not finished,
        // dispatchResult receives false and whatever that cell holds now.
        SearchRequestManager.dispatchResult(owner, true, adInfo, overlayItem, query, listDone[0], lists[0]);
    }
}
