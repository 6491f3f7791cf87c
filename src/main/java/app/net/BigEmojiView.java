/*
 * setSize must come before setEmoji or setItem, because size starts at -1 and is passed as both
 * load dimensions. setSize also copies the size into the view's width and height and then requests
 * layout.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.sdk.widget.ImageLoadView;

/**
 * The keyboard's long-press preview of a sticker or a collected emoji or GIF, at a fixed size.
 */
public class BigEmojiView extends ImageLoadView {
    public int size = -1;

    public BigEmojiView(Context context) {
        super(context);
    }

    public void setSize(int size) {
        this.size = size;
        this.width = size;
        this.height = size;
        requestLayout();
    }

    public void setEmoji(EmojiData emoji) {
        load(emoji.mainImage, size, size, null);
    }

    public void setItem(Result2 item) {
        // An item with no payload loads nothing.
        if (item.payload == null) {
            return;
        }
        // The type string and the object's class must agree; e.g. type "gif" holding an EmojiItem2
        // loads nothing.
        if (TextUtils.equals(item.payload.emojiType, "emoji") && item.payload.emoji instanceof EmojiItem2) {
            load(((EmojiItem2) item.payload.emoji).main, size, size, null);
        } else if (TextUtils.equals(item.payload.emojiType, "gif") && item.payload.emoji instanceof ImageItem) {
            load(((ImageItem) item.payload.emoji).main, size, size, null);
        }
    }
}
