/*
 * Carries a failure's request, code and message to whatever thread runs it, then passes all three
 * unchanged to SyncTask.fail.
 */
package app.net;

/**
 * The collection list could not be fetched: the waiting tasks are handled as SyncTask handles a
 * failed reply.
 */
public class DownloadErrorTask implements Runnable {
    public final PackageDownloadCallback request;
    public final int code;
    public final String message;

    public DownloadErrorTask(PackageDownloadCallback request, int code, String message) {
        this.request = request;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        SyncTask.fail(request, code, message);
    }
}
