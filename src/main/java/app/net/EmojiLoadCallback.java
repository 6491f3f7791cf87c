/*
 * Callback that adds loaded emojis to an output list, then passes the groups matched against that
 * list to the wrapped callback.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

public final class EmojiLoadCallback implements EmojiListCallback {
	public final List emojis;
	public final EmojiListCallback callback;
	public final ArrayList groups;

	public EmojiLoadCallback(List output, EmojiListCallback callback, ArrayList groups) {
		this.emojis = output;
		this.callback = callback;
		this.groups = groups;
	}

	@Override
	public void onSuccess(final List<Emoji> results) {
		// Results are appended to the shared list, so the matching covers everything accumulated
		// in it, not only this batch.
		emojis.addAll(results);
		callback.onSuccess(EmojiLoader.matchEmojis(groups, emojis));
	}

	@Override
	public void onError(final Throwable error) {
		callback.onError(error);
	}
}
