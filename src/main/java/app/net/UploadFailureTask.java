/*
 * Runs after an event upload fails. It logs the code and reason, hands the callback's events to
 * its listener's saveEvents, and cancels STORE_EVENT_UPLOAD.
 */
package app.net;

import android.util.Log;

import static com.valnezo.app.scheduler.BackgroundScheduler.TaskKey.STORE_EVENT_UPLOAD;
import static com.valnezo.app.scheduler.BackgroundScheduler.cancelTask;

public class UploadFailureTask implements Runnable {

	public final int code;
	public final String reason;
	public final EventUploadCallback listener;

	public UploadFailureTask(EventUploadCallback listener, int code, String reason) {
		this.listener = listener;
		this.code = code;
		this.reason = reason;
	}

	@Override
	public void run() {
		Log.w("DT", "Failure, code: " + code + "reason: " + reason);
		listener.listener.saveEvents(listener.events);
		cancelTask(STORE_EVENT_UPLOAD);
	}
}
