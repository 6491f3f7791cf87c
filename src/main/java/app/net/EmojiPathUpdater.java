/*
 * A Runnable that sets the emoji's thumbnail or image path to the cache path FileUtils5 gives for
 * its package, guid and type. It then saves the emoji through EmojiRepository.
 */
package app.net;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * Run once an emoji's file is downloaded (EmojiDownloader): records where the thumbnail (type 1)
 * or the image (type 2) lies and saves the emoji.
 */
public class EmojiPathUpdater implements Runnable {
    public final Context context;
    public final Emoji emoji;
    public final int type;

    public EmojiPathUpdater(Context context, Emoji emoji, int type) {
        this.context = context;
        this.emoji = emoji;
        this.type = type;
    }

    @Override
    public void run() {
        String path = FileUtils5.getCachePath(context, emoji.getPackageId(), emoji.getGuid(), type);
        // Any type other than 1 is stored as the image path.
        if (type == 1) {
            emoji.setPathofThumb(path);
        } else {
            emoji.setPathofImage(path);
        }
        EmojiRepository.getInstance().saveEmoji(emoji);
    }
}
