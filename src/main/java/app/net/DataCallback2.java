/*
 * Handles a status response for the keyboard store panel. The reply is processed on the background
 * handler, which stores the returned message as the panel's selected id and flags whether that id
 * differs from the stored new-emoji timestamp. The main handler then shows or hides the keyboard's
 * tip according to the flag. Errors are only logged.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.store.widget.DTStoreKeyboard;

public class DataCallback2 extends BaseResponseListener<StatusInfo> {
    public final KeyboardStorePanel owner;

    public DataCallback2(KeyboardStorePanel owner, com.valnezo.app.scheduler.ThreadMode handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        StatsLogger.log("errorcode =" + code + " " + msg + " when getErrorCode");
    }

    @Override
    public void onData(StatusInfo param, long requestTimestamp) {
        com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler.post(() -> handleResult(param));
    }

    private void handleResult(StatusInfo param) {
        KeyboardStorePanel.setSelectedGuid(this.owner, param.getMessage());
        String newGuid = EmojiStorage.getInstance().getNewEmojiTimestamp();
        // TextUtils.equals treats two nulls as equal. For example, message "a" against timestamp
        // "b" gives true and the tip is shown, while equal values hide it.
        boolean isNew = !TextUtils.equals(KeyboardStorePanel.getSelectedGuid(this.owner), newGuid);
        KeyboardStorePanel.setPendingNew(this.owner, isNew);
        com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> refreshKeyboard());
    }

    private void refreshKeyboard() {
        final DTStoreKeyboard keyboard = (DTStoreKeyboard) KeyboardStorePanel.getKeyboardRef(this.owner).get();
        // The reference can yield null once the keyboard is gone; the flag is still kept, but
        // nothing is shown.
        if (keyboard != null) {
            keyboard.setTipVisible(KeyboardStorePanel.isPendingNew(this.owner));
        }
    }
}
