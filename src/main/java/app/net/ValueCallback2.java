package app.net;

import androidx.annotation.Nullable;

/**
 * Single-result callback; the LoadMoreListener passed may be null.
 */
public interface ValueCallback2 {
	/**
	 * Called when received a {@link LoadMoreListener}
	 * @param listener the object received
	 */
	void onResult(@Nullable LoadMoreListener listener);
}
