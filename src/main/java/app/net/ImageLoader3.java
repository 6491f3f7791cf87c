/*
 * Loads images for callers on a main-thread Handler. loadImage answers from BitmapCache or hands
 * the request to ImageLoader2. BitmapLoadTask decodes a file on the pool, caches the result and
 * posts a message back to the shared INSTANCE. handleMessage then fires every callback registered
 * under the task's path in pendingCallbacks, or re-runs the task until its retries run out.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.widget.ImageViewTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader3 extends Handler {

	private static final int retry = 3;
	/**
	 * Shared pool of eight threads that runs BitmapLoadTask instances, including the retries
	 * resubmitted from handleMessage.
	 */
	public static final ExecutorService executor = Executors.newFixedThreadPool(8);
	/**
	 * Maps a file path to the callbacks waiting on it. handleMessage reads and removes an entry,
	 * under a lock on this map, once a load succeeds or runs out of retries.
	 */
	public static final Map<String, List<LoadCallback>> pendingCallbacks = new HashMap<String, List<LoadCallback>>();

	public static final ImageLoader3 INSTANCE = new ImageLoader3();

	public ImageLoader3() {
		// Bound to the main looper, so handleMessage and every callback it fires run on the UI
		// thread.
		super(Looper.getMainLooper());
	}

	public static ImageLoader3 getInstance() {
		return INSTANCE;
	}

	public static Map getPendingCallbacks() {
		return pendingCallbacks;
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

	public static ImageViewTarget createTarget(final ImageView imageView) {
		return new ImageViewTarget(imageView);
	}

	public static void loadImage(final String url, final String showType, final int targetWidth,
			final LoadCallback callback) {
		// A cache hit answers the callback at once on the calling thread. A miss passes url to
		// ImageLoader2 with a download callback that wraps the caller's callback.
		final BitmapDrawable bitmap = BitmapCache.getInstance().getDrawable(url);

		if (bitmap != null) {
			callback.onLoaded(bitmap);
		} else {
			ImageLoader2.postStanceResult(url, showType, targetWidth, new ImageDownloadCallback(callback, url));
		}
	}

	public interface LoadCallback {

		public void onLoaded(Drawable bitmap);

		public void onError();

	}

	public static class BitmapLoadTask implements Runnable {

		public String path;

		public String key;

		public BitmapDrawable drawable;

		/**
		 * Starts at -1 because run increments it first, so the first attempt counts as 0.
		 */
		public int retryCount = -1;

		public BitmapLoadTask(String path, String key) {
			this.path = path;
			this.key = key;
		}

		@Override
		public void run() {
			retryCount++;

			Message msg = new Message();

			msg.obj = this;

			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				drawable = new BitmapDrawable(EmojiManager.getInstance().getContext().getResources(), bitmap);

				// Stored under the file path and, when given, under key too, so a later lookup by
				// either one hits.
				BitmapCache.getInstance().putDrawable(path, drawable);
				if (key != null) {
					BitmapCache.getInstance().putDrawable(key, drawable);
				}
				msg.what = 200;
				getInstance().sendMessage(msg);
			} else {
				// retry after a short random delay
				msg.what = 201;
				// The delay is 50 to 149 ms; handleMessage then decides whether the task runs
				// again.
				getInstance().sendMessageDelayed(msg, 50 + new Random().nextInt(100));
			}

		}

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			BitmapLoadTask task = (BitmapLoadTask) msg.obj;

			synchronized (pendingCallbacks) {
				List<LoadCallback> list = (List<LoadCallback>) pendingCallbacks.get(task.path);

				for (LoadCallback callback : list) {
					callback.onLoaded(task.drawable);
				}

				pendingCallbacks.remove(task.path);
			}
			break;

		case 202:
			((LoadCallback) msg.obj).onError();
			break;

		case 201:
			task = (BitmapLoadTask) msg.obj;

			// With retry 3, a failing file is decoded four times: at retryCount 0, 1 and 2 the
			// task is resubmitted, and at 3 every waiting callback gets onError.
			if (task.retryCount < ImageLoader3.retry) {
				ImageLoader3.getExecutor().execute(task);
			} else {
				synchronized (pendingCallbacks) {
					List<LoadCallback> list = (List<LoadCallback>) pendingCallbacks.get(task.path);

					for (LoadCallback callback : list) {
						callback.onError();
					}

					pendingCallbacks.remove(task.path);
				}
			}
			break;

		}
	}
}
