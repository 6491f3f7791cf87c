package app.net;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.widget.EmojiTextView;

import java.util.List;

public class WebEmojiHandler implements WebEmojiCallback {
	public final EmojiTextView handler;

	public WebEmojiHandler(EmojiTextView handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(List<WebEmoji> results) {
		Message msg = EmojiTextView.createMessageOf(handler, 114);
		// Only the first result is attached. An empty list leaves obj unset, so the receiver sees no result.
		if (!results.isEmpty()) {
			msg.obj = results.get(0);
		}
		EmojiTextView.getHandlerOf(handler).sendMessage(msg);
	}

	@Override
	public void onError(Throwable error) {
		// Sends the same message code with no obj, so the receiver sees no result.
		EmojiTextView.getHandlerOf(handler).sendMessage(EmojiTextView.createMessageOf(handler, 114));
	}
}
