/*
 * Stacks an image and a small grey badge in one cell. The image fills the cell, and the badge is
 * either centred over the whole cell or placed in the bottom-right corner, depending on
 * centerBadge. setItem clears the cell, fills it according to the item's kind, and requests a
 * layout so that onLayout places the badge again. startLoading shows the loading drawable as a
 * background until an image arrives.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.sdk.widget.ImageLoadView;

/**
 * One cell of the keyboard's sticker and collection pages: the sticker's image, and a badge (the
 * "GIF" mark of a collected GIF, or the label of the collection's settings cell).
 */
public class EmojiImageView extends ViewGroup {
    public final ImageLoadView imageView;
    public final TextView badge;
    public boolean centerBadge = false;

    public EmojiImageView(Context context) {
        super(context);
        imageView = new ImageLoadView(context);
        badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xff9b9b9b);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(GONE);
        addView(imageView);
        addView(badge);
    }

    /**
     * Shows a collection item: the settings cell (success), a collected emoji or a collected GIF.
     * A null item leaves the cell empty.
     */
    public void setItem(Result2 item) {
        // Each call starts from a cleared badge and a visible image, so nothing from the previous
        // item's badge remains.
        centerBadge = false;
        badge.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        if (item == null) {
            imageView.load(null, -1, -1, null);
        } else if (item.success) {
            // The settings cell shows only its label: the image is cleared and hidden, and the
            // badge is centred.
            imageView.load(null, -1, -1, null);
            imageView.setVisibility(GONE);
            centerBadge = true;
            badge.setText("设置");
            badge.setVisibility(VISIBLE);
        } else if (item.payload != null && TextUtils.equals(item.payload.emojiType, "emoji") && item.payload.emoji instanceof EmojiItem2) {
            imageView.load(((EmojiItem2) item.payload.emoji).thumb, -1, -1, null);
        } else if (item.payload != null && TextUtils.equals(item.payload.emojiType, "gif") && item.payload.emoji instanceof ImageItem) {
            ImageItem gif = (ImageItem) item.payload.emoji;
            // Prefers the GIF thumbnail, then the still thumbnail, then the main image. For
            // example, with gifThumb null and thumb set, thumb is loaded.
            imageView.load(gif.gifThumb != null ? gif.gifThumb : gif.thumb != null ? gif.thumb : gif.main, -1, -1, null);
            badge.setText("GIF");
            badge.setVisibility(VISIBLE);
        }
        // requestLayout makes onLayout run again, so a change to centerBadge moves the badge.
        requestLayout();
    }

    /**
     * Shows the loading image until the cell's sticker is set.
     */
    public void startLoading() {
        imageView.load(null, -1, -1, null);
        imageView.setVisibility(VISIBLE);
        // The loading picture is set as the background, which is separate from the loaded image,
        // so setItem does not clear it.
        imageView.setBackgroundResource(DrawableResources.getInstance().loadingDrawableId);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        imageView.layout(0, 0, width, height);
        // AT_MOST lets the badge take its text's own size, capped at the cell's size.
        badge.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        if (centerBadge) {
            badge.layout(0, 0, width, height);
        } else {
            // The badge's right and bottom edges match the cell's. For example, a 30 by 14 badge
            // in a 100 by 100 cell spans 70,86 to 100,100.
            badge.layout(width - badge.getMeasuredWidth(), height - badge.getMeasuredHeight(), width, height);
        }
    }
}
