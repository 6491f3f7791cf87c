/*
 * A FrameLayout whose height is derived from the width it is offered and a width:height ratio,
 * falling back to normal measuring when either part is not positive. setAspectRatio requests a new
 * layout, and children added through addView(View) fill the whole layout.
 */
package app.net;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AspectRatioLayout extends FrameLayout {
    public int ratioWidth = 1;
    public int ratioHeight = 1;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    public void addView(View child) {
        super.addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. width 1080 at 16:9 gives 1080 / 16 * 9 = 607.5, truncated to 607.
        int desiredHeight = (int)(desiredWidth / (double) ratioWidth * ratioHeight);
        int heightSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
