/*
 * Gives the host app static calls into the emoji store, each delegating to StoreHub,
 * ChatSdkFacade, EmojiManager, EventLogger or EmojiTable. GIF and sticker calls differ only in the
 * item type passed along. Keyword searches, image loads and paged list downloads use separate
 * StoreHub queues. login and resetStore both queue a store clear, so login also resets the store
 * after submitting the user profile.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.json.JSONObject;

/**
 * Static entry points of the emoji store.
 */
public class StoreApi {

    public static final String SDK_VERSION = "3.2.6";

    public static void loadGifs(String keyword, ResultCallback2 callback) {
        // Uses the image-callback queue; searchGifs sends the same keyword through the
        // text-callback queue instead.
        StoreHub.queueImageCallback(com.valnezo.store.data.CollectionManager.ItemType.GIF, keyword, callback);
    }

    public static void searchGifs(String keyword, ResultCallback2 callback) {
        StoreHub.queueTextCallback(com.valnezo.store.data.CollectionManager.ItemType.GIF, keyword, callback);
    }

    public static void searchStickers(String keyword, ResultCallback2 callback) {
        StoreHub.queueTextCallback(com.valnezo.store.data.CollectionManager.ItemType.STICKER, keyword, callback);
    }

    public static void loadGifList(String loadMoreUrl, StickerListCallback callback) {
        // Queues a download of the GIF list at loadMoreUrl for the list callback; loadStickerList
        // does the same for stickers.
        StoreHub.queueDownload(com.valnezo.store.data.CollectionManager.ItemType.GIF, loadMoreUrl, callback);
    }

    public static void loadStickerList(String loadMoreUrl, StickerListCallback callback) {
        StoreHub.queueDownload(com.valnezo.store.data.CollectionManager.ItemType.STICKER, loadMoreUrl, callback);
    }

    public static void openEmojiDetail(Context context, String emojiCode, String emojiType) {
        EmojiManager.getInstance().openEmojiDetail(context, emojiCode);
    }

    public static void clearCache() {
        // clearCache clears at once through StoreHub.clearCache, while resetStore only queues a
        // clear.
        StoreHub.clearCache();
    }

    public static void resetStore() {
        StoreHub.queueClear();
    }

    public static void showImage(DTImageView view, String url, String keyword, int width, int height) {
        // Loads url into the view at the given width and height, passing null as the final
        // argument.
        ChatSdkFacade.loadImage(url, keyword, view, width, height, null);
    }

    public static void loadStickers(String loadMoreUrl, ResultCallback2 callback) {
        StoreHub.queueImageCallback(com.valnezo.store.data.CollectionManager.ItemType.STICKER, loadMoreUrl, callback);
    }

    public static void setStoreListener(Dimensions listener) {
        // Stored in a static StoreHub field, so a later call replaces the earlier provider.
        StoreHub.dataProvider = listener;
    }

    public static void bindEditView(DTStoreEditView editView) {
        // Edit view and keyboard are attached to StoreHub separately; attachEditView below binds
        // an edit view to a keyboard container through ChatSdkFacade instead.
        StoreHub.attachEditView(editView);
    }

    public static void setEventCallback(EventCallback callback) {
        ChatSdkFacade.sendModel(callback);
    }

    public static void setDebug(boolean debug) {
        EventLogger.setDebug(debug);
    }

    public static void bindKeyboard(DTStoreKeyboard keyboard) {
        StoreHub.attachKeyboard(keyboard);
    }

    public static void setObserver(StoreObserver observer) {
        StoreHub.setListener(observer);
    }

    public static void log(Object[] codePoints) {
        EmojiTable.setCodePoints(codePoints);
    }

    /** The app's drawables of the unicode emojis, by code point. */
    public static void addActionListener(DrawableProvider listener) {
        EmojiManager.getInstance().setEventListener(listener);
    }

    public static void addResultListener(DatabaseCallback listener) {
        EmojiManager.getInstance().setEmojiLoader(listener);
    }

    public static void attachEditView(View keyboardContainer, DTStoreEditView editText) {
        ChatSdkFacade.bind(keyboardContainer, editText);
    }

    public static void login(String userId, String nickname, DTGender gender,
                      String avatarUrl, String customKey, String customValue, JSONObject extra) {
        ChatSdkFacade.submit(userId, nickname, gender, avatarUrl, customKey, customValue, extra);
        StoreHub.queueClear();
    }

    public static void leaveActivity(Activity activity) {
        ChatSdkFacade.open(activity);
        // The store's edit view may be absent; when present, it loses focus after
        // ChatSdkFacade.open runs.
        EditText editText = EmojiManager.getInstance().getEditView();
        if (editText != null) {
            editText.clearFocus();
        }
    }
}
