package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressHandler extends Handler {
    public final BatchDownloader owner;

    public ProgressHandler(BatchDownloader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // each message counts one finished item; the result is dispatched once all items are done
        switch (msg.what) {
            case 0x08: {
                // The count is a float compared with the int list size. It stays exact for whole
                // counts below 2^24.
                owner.setFinishedCount(owner.getFinishedCount() + 1.0F);
                if (owner.getFinishedCount() == BatchDownloader.getItems(owner).size()) {
                    BatchDownloader.dispatchResult(owner, owner, 16);
                }
            }
            break;
            // This counts the same way as 0x08. Whichever message brings the count to the item
            // total decides the code: 17 here, 16 there.
            case 0x09: {
                owner.setFinishedCount(owner.getFinishedCount() + 1.0F);
                if (owner.getFinishedCount() == BatchDownloader.getItems(owner).size()) {
                    BatchDownloader.dispatchResult(owner, owner, 17);
                }
            }
            break;
        }
    }
}
