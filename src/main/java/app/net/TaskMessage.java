/*
 * Keeps one collection per open id in the manager and parks tasks until it is loaded. Each request
 * first switches user if needed, then answers at once or queues, and starts at most one load.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.store.data.CollectionManager;
import com.valnezo.store.json.PackageList;

import org.json.JSONArray;

/**
 * Runs one collection task once the user's open id is known: the collection of another open id is
 * dropped (or read back from the preferences when it was saved for this one), and a task that
 * finds the collection not yet loaded waits while its list is fetched.
 */
public class TaskMessage extends AbstractRequestHandler<CollectionManager.CollectionTask> {
    public final CollectionManager manager;

    public TaskMessage(CollectionManager manager, CollectionManager.CollectionTask task) {
        super(task);
        this.manager = manager;
    }

    @Override
    public void handleRequest(BaseListener session, CollectionManager.CollectionTask task) {
        // The session must be an OpenIdKey, or the cast throws.
        String openId = ((ValnezoClient.OpenIdKey) session).openId;
        // TextUtils.equals treats two nulls as equal, so null on both sides counts as the same
        // user.
        if (!TextUtils.equals(openId, CollectionManager.getOpenId(manager))) {
            CollectionManager.setOpenId(manager, openId);
            CollectionManager.setLoaded(manager, false);
            PackageList saved = null;
            // Saved data is reused only when the preferences were written for this same open id;
            // otherwise the collection is set to null.
            if (TextUtils.equals(openId, CollectionManager.getPreferences(manager)
                    .getString2(CollectionManager.CollectionAction.OPEN_ID, null))) {
                String list = CollectionManager.getPreferences(manager)
                        .getString2(CollectionManager.CollectionAction.LIST, null);
                try {
                    // A list that isn't a valid JSON array leaves saved null after printing the
                    // error.
                    saved = list != null ? new PackageList(new JSONArray(list)) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CollectionManager.setCollection(manager, saved);
        }
        if (CollectionManager.isLoaded(manager)) {
            task.onUpdate();
            return;
        }
        CollectionManager.getPendingTasks(manager).add(task);
        // Loading is flagged before the loader runs, so three tasks arriving during one fetch give
        // one load and three waiters.
        if (!CollectionManager.isLoading(manager)) {
            CollectionManager.setLoading(manager, true);
            new PackageLoader(manager, openId).run();
        }
    }
}
