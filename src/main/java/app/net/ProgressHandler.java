package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressHandler extends Handler {
    public final EmojiDownloader owner;

    public ProgressHandler(EmojiDownloader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // each message counts one finished file, two per emoji (thumbnail and image); the result is
        // dispatched once all files are done
        switch (msg.what) {
            case 0x08: {
                // The count is a float compared with twice the int list size. It stays exact for whole
                // counts below 2^24.
                owner.setProgress(owner.getProgress() + 1.0F);
                if (owner.getProgress() == EmojiDownloader.emojisOf(owner).size() * 2) {
                    EmojiDownloader.postStatus(owner, owner, 16);
                }
            }
            break;
            // This counts the same way as 0x08. Whichever message brings the count to the file
            // total decides the code: 17 here, 16 there.
            case 0x09: {
                owner.setProgress(owner.getProgress() + 1.0F);
                if (owner.getProgress() == EmojiDownloader.emojisOf(owner).size() * 2) {
                    EmojiDownloader.postStatus(owner, owner, 17);
                }
            }
            break;
        }
    }
}
