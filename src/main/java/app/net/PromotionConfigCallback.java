/*
 * Handles the config request's body: the "data" object becomes an AppConfig2, is installed through
 * PromotionClient.setConfig, saved as JSON text in SharedPrefs and used to reschedule the periodic
 * tasks. A failure at any step is only logged, and the steps already done stay done.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;

import org.json.JSONObject;

/**
 * The reply of the promotion config fetch: the config under "data" becomes PromotionClient's, is
 * stored for the next start and sets the intervals of the SDK's periodic tasks. Either way the
 * fetch task ends.
 */
public class PromotionConfigCallback extends Dispatcher.BaseHandler<String> {
    public final Context context;

    public PromotionConfigCallback(ThreadMode mode, Context context) {
        super(mode);
        this.context = context;
    }

    @Override
    public void onSuccess(String body) {
        try {
            // Throws JSONException when the body is not JSON or has no "data" object, which lands
            // in the catch below.
            JSONObject data = new JSONObject(body).getJSONObject("data");
            // The intervals below are read from the config that setConfig returns.
            AppConfig2 config = PromotionClient.setConfig(new AppConfig2(data));
            SharedPrefs.create(context).setString(SharedPrefs.PrefKey.CONFIG_TEXT, data.toString());
            // Each periodic task is posted with its own interval from that config.
            BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.CONFIG_FETCHING, config.configUpdateInterval);
            BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.WHITELIST_SYNC, config.whitelistUpdateInterval);
            // Both upload tasks share logUploadInterval.
            BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.EVENT_UPLOAD, config.logUploadInterval);
            BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD, config.logUploadInterval);
            BackgroundScheduler.postTaskDelayed(BackgroundScheduler.TaskKey.AD_CONFIG_FETCHING, config.adPlatformConfigUpdateInterval);
            BackgroundScheduler.postTask(BackgroundScheduler.TaskKey.CONFIG_FETCHING);
        } catch (Exception e) {
            Log.e("Valnezo", "Promotion config not understandable.", e);
        }
        // Reached after success and after a parse failure alike, as in onError.
        BackgroundScheduler.cancelTask(BackgroundScheduler.TaskKey.CONFIG_FETCHING);
    }

    @Override
    public void onError(int code, String message) {
        Log.e("Valnezo", "Promotion config " + code + " " + message);
        BackgroundScheduler.cancelTask(BackgroundScheduler.TaskKey.CONFIG_FETCHING);
    }
}
