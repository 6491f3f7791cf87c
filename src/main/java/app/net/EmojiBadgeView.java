/*
 * Shows an emoji or GIF thumbnail in an inset ImageView and draws a small toggle badge in the
 * top-right corner. Tapping the image flips the selected flag and redraws, and dispatchDraw paints
 * the badge for the current state over the children. onLayout sets the bounds that both badges
 * use.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

public class EmojiBadgeView extends ViewGroup {
    public Drawable normalDrawable;
    public final EmojiItem item;
    public final ImageView imageView;
    public Drawable selectedDrawable;
    public boolean selected = false;

    public EmojiBadgeView(Context context, EmojiItem payload) {
        super(context);
        item = payload;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (payload != null) {
            // For the gif type, the payload is cast to ImageItem and the first non-null of
            // gifThumb, thumb and main is loaded. A failed cast is caught and logged, and the
            // image is left empty.
            if (TextUtils.equals(payload.emojiType, "gif")) {
                try {
                    ImageItem wrapper = (ImageItem) payload.emoji;
                    if (wrapper.gifThumb != null) {
                        ImageLoader3.createTarget(imageView).load(wrapper.gifThumb);
                    } else if (wrapper.thumb != null) {
                        ImageLoader3.createTarget(imageView).load(wrapper.thumb);
                    } else if (wrapper.main != null) {
                        ImageLoader3.createTarget(imageView).load(wrapper.main);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(payload.emojiType, "emoji")) {
                try {
                    ImageLoader3.createTarget(imageView).load(((EmojiItem2) payload.emoji).thumb);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        addView(imageView);
        // The invalidate call makes dispatchDraw repaint the badge after the flag flips.
        imageView.setOnClickListener(v -> { setSelected(this, !getSelected(this)); invalidate(); });
        try {
            // If loading throws, the drawables not yet assigned stay null, and dispatchDraw skips
            // them.
            this.normalDrawable = new AssetDrawable(getResources(), "dtstore_collection_des.png");
            this.selectedDrawable = new AssetDrawable(getResources(), "dtstore_collection_sel.png");
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    public static boolean getSelected(EmojiBadgeView emojiBadgeView) {
        return emojiBadgeView.selected;
    }

    public static boolean setSelected(EmojiBadgeView emojiBadgeView, boolean z) {
        emojiBadgeView.selected = z;
        return z;
    }

    public boolean isCollected() {
        return this.selected;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The early return stops the selected badge from also being drawn. If the normal drawable
        // is null while unselected, the selected check below also fails, so no badge is drawn.
        if (!this.selected) {
            Drawable drawable = this.normalDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
                return;
            }
        }
        if (this.selected) {
            Drawable drawable2 = this.selectedDrawable;
            if (drawable2 != null) {
                drawable2.draw(canvas);
            }
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int width = getWidth();
        int height = getHeight();
        int size = ScreenUtil.dpToPx(getContext(), 25.0f);
        int margin = ScreenUtil.dpToPx(getContext(), 3.0f);
        Drawable drawable = this.normalDrawable;
        if (drawable != null) {
            // If dpToPx gives 75 and 9 for a view 300 wide, both badges get bounds (225, 9, 291,
            // 75).
            drawable.setBounds(width - size, margin, width - margin, size);
        }
        Drawable drawable2 = this.selectedDrawable;
        if (drawable2 != null) {
            drawable2.setBounds(width - size, margin, width - margin, size);
        }
        // The image is inset by 10% of the width on the left and right, and by 5% of the width at
        // top and bottom. Width 300 gives insets of 30 and 15, so the image spans (30, 15, 270,
        // height - 15).
        int round = Math.round(((float) width) * 0.1f);
        int round2 = Math.round(((float) width) * 0.05f);
        this.imageView.layout(round, round2, width - round, height - round2);
    }
}
