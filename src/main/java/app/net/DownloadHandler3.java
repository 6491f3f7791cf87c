/*
 * Handles message code 74599, whose obj is an EmojiPackageInfo2, on this Handler's thread; the
 * work uses the package list and progress dialog read from the owning EmojiPackageAdapter.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler3 extends Handler {
    public final EmojiPackageAdapter owner;

    public DownloadHandler3(EmojiPackageAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Package removed: notify, drop it from the list and close the progress dialog
        if (msg.what == 74599) {
            // The cast expects every message with this code to carry an EmojiPackageInfo2;
            // messages with any other what value are ignored.
            EmojiPackageInfo2 p = (EmojiPackageInfo2) msg.obj;
            EmojiPackageAdapter.notifyPackageRemoved(owner, p.getName(), p.getEmojiPackage());
            EmojiPackageAdapter.getPackages(owner).remove(p);
            // The refresh has to come after the removal, so the adapter redraws from the shortened
            // list.
            owner.notifyDataSetChanged();

            EmojiPackageAdapter.getProgressDialog(owner).dismiss();
        }
    }
}
