/*
 * Network handler for a package request that parses the response body and logs the outcome
 * together with the package name. When the data is missing, the response goes to
 * EmojiReporter.submitRequestQueued before a warning is logged. Transport errors are only logged,
 * with their code and message.
 */
package app.net;

import android.util.Log;

import com.valnezo.app.scheduler.ThreadMode;

public final class PackageCallback extends Dispatcher.BaseHandler {
    public final String packageName;

    public PackageCallback(ThreadMode parent, String name) {
        super(parent);
        this.packageName = name;
    }

    @Override
    public void onError(int i, String str) {
        Log.w("ValnezoStore", "BQMMSDK packageCallback:Show error " + i + " " + str);
    }

    @Override
    public void onSuccess(Object obj) {
        parsePackage((String) obj);
    }

    public void parsePackage(String responseBody) {
        BaseJsonResponse response = new DataResponse<>(responseBody, new JsonValueReader());
        // The check only looks at whether data is present; the value itself is never used.
        if (response.getData() != null) {
            Log.w("ValnezoStore", "BQMMSDK packageCallback:" + this.packageName + " success");
            return;
        }
        EmojiReporter.submitRequestQueued(response);
        Log.w("ValnezoStore", "BQMMSDK packageCallback:Show error");
    }
}
