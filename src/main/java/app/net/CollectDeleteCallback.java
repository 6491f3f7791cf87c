/*
 * Receives the delete request's outcome on the ThreadMode given to BaseHandler, then moves the
 * work to BackgroundScheduler's background handler. A body is wrapped in ApiResponse5 with the
 * string reader and goes to a SyncResponseTask. An error goes to a DeleteFailureTask with its code
 * and message. The fields hold what both tasks read back.
 */
package app.net;

import android.util.Pair;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;

import java.util.List;

/**
 * The server's answer to a collection delete: applied on the background handler for the open id
 * and the items the delete was sent with.
 */
public class CollectDeleteCallback extends Dispatcher.BaseHandler<String> {
    public final CollectDeleteTask task;
    public final String openId;
    public final List<Pair<CollectionManager.ItemType, String>> items;

    public CollectDeleteCallback(CollectDeleteTask task, ThreadMode mode, String openId,
                                 List<Pair<CollectionManager.ItemType, String>> items) {
        super(mode);
        this.task = task;
        this.openId = openId;
        this.items = items;
    }

    @Override
    public void onSuccess(String body) {
        BackgroundScheduler.backgroundHandler.post(
                new SyncResponseTask(this, new ApiResponse5<>(body, JsonWrapper.STRING_READER)));
    }

    @Override
    public void onError(int code, String message) {
        BackgroundScheduler.backgroundHandler.post(new DeleteFailureTask(this, code, message));
    }
}
