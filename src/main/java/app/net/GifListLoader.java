/*
 * CallbackDispatcher that moves the outcome of a gif list request onto the background handler and
 * reports it to the SearchRequestManager. On a result, it marks the first flag, stores the images
 * in the task slot and passes the other slots' values, the query and the images to dispatchResult.
 * On an error, it only clears the query's request from the manager.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.app.scheduler.BackgroundScheduler;

public class GifListLoader implements CallbackDispatcher {
    /**
     * These arrays are shared with the code that built this object, and only index 0 is read or
     * written, so each one acts as a mutable box.
     */
    public final ImageInfo[][] tasks;
    public final AdInfo[] callbacks;
    public final OverlayItem[] results;
    public final boolean[] key;
    public final boolean[] done;
    public final SearchQuery listener;

    public final SearchRequestManager store;

    public GifListLoader(SearchRequestManager jobRequestCache, boolean[] zArr, ImageInfo[][] infoList, boolean[] zArr2, AdInfo[] searchRequestArr, OverlayItem[] mediaKeyHandlerArr, SearchQuery searchJobWrapper) {
        this.store = jobRequestCache;
        this.key = zArr;
        this.tasks = infoList;
        this.done = zArr2;
        this.callbacks = searchRequestArr;
        this.results = mediaKeyHandlerArr;
        this.listener = searchJobWrapper;
    }

    private void notifyListener(SearchQuery searchJobWrapper) {
        SearchRequestManager.clearRequest(this.store, searchJobWrapper);
    }

    private void deliverResult(boolean[] zArr, ImageInfo[][] infoList, ImageInfo[] imageInfo, boolean[] zArr3, AdInfo[] searchRequestArr, OverlayItem[] mediaKeyHandlerArr, SearchQuery searchJobWrapper) {
        zArr[0] = true;
        infoList[0] = imageInfo;
        // The slots are read when the posted task runs, not when the result arrived, so any value
        // written in between is the one passed on.
        SearchRequestManager.dispatchResult(this.store, zArr3[0], searchRequestArr[0], mediaKeyHandlerArr[0], searchJobWrapper, true, imageInfo);
    }

    @Override // app.net.CallbackDispatcher
    public void onError(int i, String str) {
        // The error code and message are dropped here; the only effect is that the request is
        // cleared.
        BackgroundScheduler.backgroundHandler.post(() -> this.notifyListener(this.listener));
    }

    @Override // app.net.CallbackDispatcher
    public void onResult(ImageInfo[] imageResults) {
        BackgroundScheduler.backgroundHandler.post(() -> deliverResult(key, tasks, imageResults, done, callbacks, results, listener));
    }
}
