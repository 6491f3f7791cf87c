package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.data.CollectionManager;
import com.valnezo.store.json.PackageList;

import java.util.Iterator;
import java.util.LinkedList;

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

        // Status 0 takes the success branch. Any other status fails the old waiting entries and
        // retries the rest.
        if (response.status == 0) {

            a_2.OooOo0o(request.loader.openId).OooOO0O(a_2.e.OPEN_ID, request.packageId);

            d pkgs = (d) response.data;

            // Null data is replaced by an empty array, so the next calls always get a list.
            if (pkgs == null) {
                pkgs = new d(new JSONArray());
            }

            a_2.OooO0O0(request.loader.openId, request.packageId);
            a_2.OooO00o(request.loader.openId, pkgs);

            a_2.OooOoO(request.loader.openId);
            a_2.OooOOo(request.loader.openId, false);
            a_2.OooOO0o(request.loader.openId, true);

            // Waiting entries are notified first and then cleared, so each one is notified once
            // per sync.
            for (CollectionTask collectionTask : (LinkedList<CollectionTask>) a_2.OooOOO0(request.loader.openId)) {
                collectionTask.onUpdate();
            }

            a_2.OooOOO0(request.loader.openId).clear();
        } else {
            final long now = System.currentTimeMillis();

            Iterator iterator = a_2.OooOOO0(request.loader.openId).iterator();

            a_2.OooO0O0 collectionTask;

            while (iterator.hasNext()) {
                collectionTask = (a_2.OooO0O0) iterator.next();
                // Entries waiting more than 60 s (60*1000 ms) fail with code 20001 and are
                // removed.
                if (now - collectionTask.OooO00o > 60 * 1000) {
                    collectionTask.OooO00o(20001, "CLS sync failed with code " + response.status + " because of " + response.message);
                    iterator.remove();
                }
            }

            // Only surviving entries trigger a retry, 10 s later. An empty list stops the retries.
            if (!a_2.OooOOO0(request.loader.openId).isEmpty()) {
                BackgroundScheduler.backgroundHandler.postDelayed(new SyncRetryTask(this), 10 * 1000);
            }

            a_2.OooOOo(request.loader.openId, false);
        }
    }
}
