/*
 * Callback for a keyword request that keeps the owning task, the keyword and the item list. It
 * hands both outcomes to the shared background handler rather than running them on the calling
 * thread, and the posted runnables receive this object.
 */
package app.net;

import android.util.Pair;

import com.valnezo.store.data.CollectionManager;

import java.util.ArrayList;

public class ClsTopper extends Dispatcher.BaseHandler {

    public final ItemListTask owner;
    public final String keyword;
    public final ArrayList<Pair<CollectionManager.ItemType, String>> items;

    public ClsTopper(ItemListTask owner, com.valnezo.app.scheduler.ThreadMode handler, String keyword, ArrayList<Pair<CollectionManager.ItemType, String>> items) {
        super(handler);
        this.owner = owner;
        this.keyword = keyword;
        this.items = items;
    }

    @Override
    public void onError(int code, String message) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(new ToppingFailureTask(this, code, message));
    }

    @Override
    public void onSuccess(Object object) {
        // The success payload must be a String, or the cast throws ClassCastException.
        String json = (String) object;
        deliverResult(json);
    }

    /**
     * Wraps the raw JSON with the string reader and posts that response, together with this
     * handler, to the background handler.
     */
    public void deliverResult(String json) {
        ApiResponse5 response = new ApiResponse5<>(json, JsonWrapper.STRING_READER);
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(new OpenIdCheckRunnable(this, response));
    }
}
