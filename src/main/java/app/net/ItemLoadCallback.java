/*
 * Finishes a paged list's pending ad load on the background handler. An error just marks the owner
 * loaded and refreshes, while a result first appends an AdEntry that pairs the overlay item with
 * its ad info.
 */
package app.net;

public class ItemLoadCallback implements ImageLoadListener {

    public final PagedItemList            owner;
    public final PagedItemList.RefreshCallback callback;

    public ItemLoadCallback(PagedItemList owner, PagedItemList.RefreshCallback callback) {
        this.owner    = owner;
        this.callback = callback;
    }

    private void finishLoading(PagedItemList.RefreshCallback callback) {
        PagedItemList.setLoaded(owner, true);
        callback.onRefresh();
    }

    private void addItemAndFinish(com.valnezo.overlay.OverlayItem overlayItem, AdInfo adInfo, PagedItemList.RefreshCallback callback) {
        // The entry is added before the loaded flag and refresh so the refresh callback sees it.
        owner.entries.add(new AdEntry(overlayItem, adInfo));
        PagedItemList.setLoaded(owner, true);
        callback.onRefresh();
    }

    // ImageLoadListener

    @Override
    public void onError(int errorCode, String message) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> finishLoading(callback));
    }

    @Override
    public void onResult(AdInfo adInfo, com.valnezo.overlay.OverlayItem overlayItem) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> addItemAndFinish(overlayItem, adInfo, callback));
    }
}
