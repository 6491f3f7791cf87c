/*
 * Applies a package collection response to the CollectionManager, then settles the tasks waiting
 * on it. Status 0 stores the open id, installs the returned list, marks the manager loaded and
 * runs onUpdate on each pending task. Any other status goes through fail, which drops tasks
 * waiting longer than 60 seconds and retries in 10 seconds while some remain. Both paths clear the
 * loading flag.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.data.CollectionManager;
import com.valnezo.store.json.PackageList;

import java.util.Iterator;

import org.json.JSONArray;

public class SyncTask implements Runnable {
    public final PackageDownloadCallback request;
    public final ApiResponse5 response;

    public SyncTask(PackageDownloadCallback request, ApiResponse5 response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {

        if (response.status == 0) {
            CollectionManager manager = request.loader.manager;

            CollectionManager.getPreferences(manager).setString(CollectionManager.CollectionAction.OPEN_ID, request.packageId);

            PackageList pkgs = (PackageList) response.data;

            // A missing list is replaced by an empty one, so the manager always holds a collection
            // after a successful response.
            if (pkgs == null) {
                pkgs = new PackageList(new JSONArray());
            }

            CollectionManager.setOpenId(manager, request.packageId);
            CollectionManager.setCollection(manager, pkgs);

            CollectionManager.requestListOf(manager);
            CollectionManager.setLoading(manager, false);
            CollectionManager.setLoaded(manager, true);

            // Tasks run only after loaded is set, so they see the new collection.
            for (CollectionManager.CollectionTask collectionTask : CollectionManager.getPendingTasks(manager)) {
                collectionTask.onUpdate();
            }

            // Cleared after the loop, because removing inside a for-each would throw
            // ConcurrentModificationException.
            CollectionManager.getPendingTasks(manager).clear();
        } else {
            fail(request, response.status, response.message);
        }
    }

    public static void fail(PackageDownloadCallback request, int status, String message) {
        CollectionManager manager = request.loader.manager;
        final long now = System.currentTimeMillis();

        Iterator<CollectionManager.CollectionTask> iterator = CollectionManager.getPendingTasks(manager).iterator();

        while (iterator.hasNext()) {
            CollectionManager.CollectionTask collectionTask = iterator.next();
            // createdAt is in milliseconds. A task created 61 seconds ago gets error 20001 and is
            // removed, while one created 30 seconds ago waits for the retry.
            if (now - collectionTask.createdAt > 60 * 1000) {
                collectionTask.onError(20001, "CLS sync failed with code " + status + " because of " + message);
                iterator.remove();
            }
        }

        if (!CollectionManager.getPendingTasks(manager).isEmpty()) {
            // Retries only while tasks are still waiting; with none left, no further request is
            // scheduled.
            BackgroundScheduler.backgroundHandler.postDelayed(new SyncRetryTask(request), 10 * 1000);
        }

        CollectionManager.setLoading(manager, false);
    }
}
