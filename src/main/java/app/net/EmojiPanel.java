/*
 * Draws a row of dots, one per page, centred in the view, with the current page's dot in the
 * darker of two greys. Each setter stores its value and invalidates, so the next onDraw repaints.
 * With one page or none, nothing is drawn and the content width is 0.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The keyboard's page indicator: one dot per page of the current tab, the current page's dot
 * dark. The keyboard centres it by its content width.
 */
public class EmojiPanel extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int dotSize;
    public final int dotGap;
    public int pageCount = 0;
    public int currentPage = 0;

    public EmojiPanel(Context context) {
        super(context);
        // The dot diameter and the gap are both 6dp, converted to pixels once for this context's
        // density.
        dotSize = ScreenUtil.dpToPx(context, 6);
        dotGap = ScreenUtil.dpToPx(context, 6);
    }

    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    /**
     * The width the dots take: 3 pages at 6dp dots and gaps give 30dp. A single page shows no dot.
     */
    public int getContentWidth() {
        return pageCount > 1 ? pageCount * dotSize + (pageCount - 1) * dotGap : 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (pageCount <= 1) {
            return;
        }
        // Centres the row. For example, a 100px-wide view with 3 dots of 6px and gaps of 6px has a
        // content width of 30px, so the row starts at 35px.
        float left = (getWidth() - getContentWidth()) / 2f;
        float radius = dotSize / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // currentPage is not range-checked, so a value outside 0..pageCount-1 leaves every dot
            // light.
            paint.setColor(i == currentPage ? 0xff8b8b8b : 0xffd8d8d8);
            // Each centre is one dot-plus-gap step past the last, offset by the radius. With 6px
            // dots and gaps, the centres fall at left+3, left+15 and left+27.
            canvas.drawCircle(left + i * (dotSize + dotGap) + radius, cy, radius, paint);
        }
    }
}
