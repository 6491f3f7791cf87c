/*
 * When run, sends a GET for the collected packages, with the third key as its only parameter, and
 * gives the reply to a PackageDownloadCallback.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;

import java.util.HashMap;

/**
 * Fetches the collection of one open id from the server; SyncTask applies the reply.
 */
public class PackageLoader implements Runnable {
    public final CollectionManager manager;
    public final String openId;

    public PackageLoader(CollectionManager manager, String openId) {
        this.manager = manager;
        this.openId = openId;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("third_key", EventLogger.getThirdKey());
        // openId is not sent as a parameter; it only travels to the callback along with this
        // loader.
        EventLogger.getDispatcher().sendGetWithParams("/user/collect/list", params,
                new PackageDownloadCallback(this, ThreadMode.Current, openId));
    }
}
