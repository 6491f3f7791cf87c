/*
 * Marks the manager as loading before rerunning the loader, as TaskMessage does, so collection
 * tasks arriving meanwhile queue up instead of starting another load.
 */
package app.net;

/**
 * Fetches the collection list again after a failed sync.
 */
public class SyncRetryTask implements Runnable {
    public final PackageDownloadCallback request;

    public SyncRetryTask(PackageDownloadCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        com.valnezo.store.data.CollectionManager.setLoading(request.loader.manager, true);
        request.loader.run();
    }
}
