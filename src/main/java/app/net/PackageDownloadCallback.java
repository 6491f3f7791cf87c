/*
 * Handles the reply to a package download request. Both outcomes are posted to
 * BackgroundScheduler's background handler: an error as a DownloadErrorTask holding the code and
 * message, and a success as a SyncTask. The SyncTask holds the response body wrapped in
 * ApiResponse5 with the PackageList creator. The loader and package id are kept as fields.
 */
package app.net;

public class PackageDownloadCallback extends Dispatcher.BaseHandler {
    public final PackageLoader loader;
    public final String packageId;

    public PackageDownloadCallback(PackageLoader loader, com.valnezo.app.scheduler.ThreadMode responseHandler, String id) {
        super(responseHandler);
        this.loader = loader;
        this.packageId = id;
    }

    @Override
    public void onError(int code, String message) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(new DownloadErrorTask(this, code, message));
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a String; any other type makes this cast throw.
        this.postResult(((String) response));
    }

    public void postResult(String body) {
        ApiResponse5 apiResponse = new ApiResponse5(body, com.valnezo.store.json.PackageList.CREATOR);
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(new SyncTask(this, apiResponse));
    }
}
