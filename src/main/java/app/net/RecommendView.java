/*
 * Lays out a picture, a one-line title and a fixed-size download button by hand, and maps a
 * progress value onto the button's state. It takes whatever size its parent offers and measures
 * its children only during layout.
 */
package app.net;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.valnezo.sdk.widget.ImageLoadView;

/**
 * A recommended package's page on the keyboard: its picture, its name and a download button that
 * shows the download's progress.
 */
public class RecommendView extends ViewGroup {
    public final ImageLoadView image;
    public final TextView title;
    public final DownloadButton downloadButton;
    public final int buttonWidth;
    public final int buttonHeight;
    public final int gap;

    public RecommendView(Context context) {
        super(context);
        image = new ImageLoadView(context);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xff4a4a4a);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        downloadButton = new DownloadButton(context);
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Starts in the same state setScroll gives for a negative progress.
        downloadButton.setLabel(DownloadButtonState.Status.DOWNLOAD);
        addView(image);
        addView(title);
        addView(downloadButton);
        // Fixed sizes converted from dp, so the layout keeps its proportions across densities.
        buttonWidth = ScreenUtil.dpToPx(context, 80);
        buttonHeight = ScreenUtil.dpToPx(context, 28);
        gap = ScreenUtil.dpToPx(context, 8);
    }

    /**
     * The package's download progress, 0 to 1; below 0 there is no download and the button can
     * start one, at 1 the package is in.
     */
    public void setScroll(float progress) {
        // Example: 0.374 falls in the last branch and shows 37; exactly 0 also shows the progress
        // bar, at 0.
        if (progress < 0) {
            downloadButton.setEnabled(true);
            downloadButton.setProgressVisibility(0);
            downloadButton.setLabel(DownloadButtonState.Status.DOWNLOAD);
        } else if (progress >= 1) {
            // The button is enabled only in the first branch, when no download is under way or
            // done.
            downloadButton.setEnabled(false);
            downloadButton.setProgressVisibility(0);
            downloadButton.setLabel(DownloadButtonState.Status.DOWNLOADED);
        } else {
            downloadButton.setEnabled(false);
            downloadButton.setProgressVisibility(1);
            downloadButton.setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(progress * 100));
        }
    }

    /**
     * Whether a point in this view's coordinates is on the download button.
     */
    public boolean hitTest(int x, int y) {
        Rect bounds = new Rect();
        // getHitRect is in the parent's coordinates, which is why x and y must be in this view's.
        downloadButton.getHitRect(bounds);
        return bounds.contains(x, y);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are; children are measured in onLayout instead.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * The picture fills the width above the title and the button, which are centred below it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        title.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int titleHeight = title.getMeasuredHeight();
        // Three gaps: above the picture, under it and under the title. Example: 400 px high, a 56
        // px button, a 40 px title and a 16 px gap put the picture's bottom at 400 - 56 - 40 - 48
        // = 256; a view too short for that gives 0.
        int imageBottom = Math.max(0, height - buttonHeight - titleHeight - gap * 3);
        image.layout(gap, gap, width - gap, imageBottom);
        int titleTop = imageBottom + gap;
        title.layout(0, titleTop, width, titleTop + titleHeight);
        int buttonLeft = (width - buttonWidth) / 2;
        int buttonTop = titleTop + titleHeight + gap;
        // Measured exactly before layout so its measured size matches the rectangle it gets.
        downloadButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        downloadButton.layout(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
    }
}
