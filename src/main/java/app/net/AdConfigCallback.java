/*
 * Handles the reply to an ad configuration request. A successful body is parsed as JSON under
 * Overlays.CONFIG_KEY and stored into the AdPlatformClient given at construction, and an error
 * reply is logged with its status. Both paths end by cancelling the AD_CONFIG_FETCHING scheduler
 * task.
 */
package app.net;

import android.util.Log;

import com.valnezo.overlay.Overlays;
import com.valnezo.app.scheduler.ThreadMode;

import java.util.HashMap;

import static com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.AD_CONFIG_FETCHING;
import static com.valnezo.app.scheduler.BackgroundScheduler.cancelTask;
import static com.valnezo.app.scheduler.BackgroundScheduler.postTask;

public class AdConfigCallback extends Dispatcher.BaseHandler {

	public final AdPlatformClient configStore;

	public AdConfigCallback(AdPlatformClient configStore, ThreadMode handler) {
		super(handler);
		this.configStore = configStore;
	}

	@Override
	public void onError(int statusCode, String responseString) {
		Log.e("Valnezo", "GAI config " + statusCode + " " + responseString);
		cancelTask(AD_CONFIG_FETCHING);
	}

	@Override
	public void onSuccess(Object data) {
		// The body must be a String; any other type throws ClassCastException here.
		handleConfig((String) data);
	}

	/**
	 * When parsing yields null, nothing is stored and postTask is skipped; cancelTask runs after
	 * it on every path.
	 */
	public void handleConfig(String json) {
		ConfigResult result = ConfigResult.parse(json, Overlays.CONFIG_KEY);
		if (result != null) {
			AdPlatformClient.setConfig(configStore, result.data);
			postTask(AD_CONFIG_FETCHING);
		}
		cancelTask(AD_CONFIG_FETCHING);
	}
}
