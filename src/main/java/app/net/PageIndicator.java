/*
 * Draws count white dots in a row, sized in dp, with the dot at currentPage highlighted.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A row of dots, one a page, the current page's dot opaque and the others faint. */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize = ScreenUtils.dp2px(6);
    private final int gap = ScreenUtils.dp2px(6);
    private int count;
    private int currentPage;

    public PageIndicator(Context context) {
        super(context);
        paint.setColor(0xffffffff);
    }

    public void setCount(int count) {
        this.count = count;
        // A new count changes the width, so layout is requested as well as a redraw;
        // setCurrentPage only redraws.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dots plus the gaps between them: 3 dots of 6dp with 6dp gaps give 3*6 + 2*6
        // = 30dp, and a count of zero or less gives 0.
        int width = count > 0 ? count * dotSize + (count - 1) * gap : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(dotSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == currentPage ? 255 : 100);
            // Centres sit one dot plus one gap apart, starting one radius in and vertically
            // centred; a currentPage outside 0 to count-1 leaves every dot faint.
            canvas.drawCircle(radius + i * (dotSize + gap), getHeight() / 2f, radius, paint);
        }
    }
}
