package app.net;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * Single-result callback; the OnLoadMoreListener passed may be null.
 */
public interface ValueCallback2 {
	/**
	 * Called when received a {@link OnLoadMoreListener}
	 * @param listener the object received
	 */
	void onResult(@Nullable OnLoadMoreListener listener);
}
