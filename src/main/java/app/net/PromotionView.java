/*
 * A ViewGroup that sizes itself from the banner's aspect ratio and lays out its two children by
 * hand, without measuring them. The ratio applies only once setSize has been called.
 */
package app.net;

import android.content.Context;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.valnezo.sdk.widget.ImageLoadView;

/**
 * A promotion banner: its image inside the view's padding and a close button on its top right
 * corner. Given a size (setSize), the view keeps that aspect ratio at its measured width.
 */
public class PromotionView extends ViewGroup {
    public final ImageLoadView bannerImage;
    public final ImageView closeButton;
    public final int closeSize;
    /**
     * -1 until setSize; while either value stays non-positive, onMeasure keeps the height the spec
     * gives.
     */
    public int bannerWidth = -1;
    public int bannerHeight = -1;

    public PromotionView(Context context) {
        super(context);
        bannerImage = new ImageLoadView(context);
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(AssetDrawable.load(context, "dt_promotion_close.png"));
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(bannerImage);
        addView(closeButton);
        closeSize = ScreenUtil.dpToPx(context, 20);
    }

    public void setSize(int width, int height) {
        bannerWidth = width;
        bannerHeight = height;
        requestLayout();
    }

    public void loadImage(String url, int width, int height, ResultCallback2 callback) {
        bannerImage.load(url, width, height, callback);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 600x200 banner, 900 px of inner width and 10 px top and bottom padding give
        // round(900 * 200 / 600) + 20 = 320.
        if (bannerWidth > 0 && bannerHeight > 0) {
            int inner = width - getPaddingLeft() - getPaddingRight();
            height = Math.round((float) inner * bannerHeight / bannerWidth) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner right edge in the view's own coordinates, since l is subtracted.
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        bannerImage.layout(getPaddingLeft(), top, right, b - t - getPaddingBottom());
        // A closeSize square at the inner top-right corner, drawn over the banner because the
        // button was added after it.
        closeButton.layout(right - closeSize, top, right, top + closeSize);
    }
}
