/*
 * Receives either the resulting SDK emoji list or the failure of a request.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface EmojiListCallback {
    public void onSuccess(List<Emoji> emojis);
    public void onError(Throwable e);
}
