/*
 * Delivers result and error callbacks on the handler's looper thread. Each call wraps its
 * arguments in a runnable, which runs at once when the caller is already on that looper and is
 * otherwise posted to the handler.
 */
package app.net;

import android.os.Looper;

public class MainThreadLogger implements ResultListener4 {
	public final RequestHandler handler;

	public MainThreadLogger(RequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(BaseListener listener) {
		final Runnable task = new ResultRunnable(this, listener);
		final Looper mainLooper = handler.getLooper();
		if (Looper.myLooper() == mainLooper) {
			task.run();
		} else {
			handler.post(task);
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		final Runnable task = new LogRunnable(this, errorCode, errorMsg);
		final Looper mainLooper = handler.getLooper();
		if (Looper.myLooper() == mainLooper) {
			task.run();
		} else {
			handler.post(task);
		}
	}
}
