/*
 * Draws its text range inside a filled rounded rectangle. getSize stores the text width plus one
 * radius of padding on each side, and draw uses that stored width, so draw relies on getSize
 * having run first.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {
    public int backgroundColor;
    public int textColor;
    public int radius;
    public int width;
    public int height;

    public RoundBackgroundSpan(int backgroundColor, int textColor, int radius, int height) {
        super();
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        float textHeight = paint.descent() - paint.ascent();
        // Any height beyond the font's ascent-to-descent span raises the rectangle's top. Example:
        // height 40 with ascent -28 and descent 8 gives inset 4, a rectangle from y - 32 to y + 8,
        // and a baseline at y - 2.
        float inset = height - textHeight;
        RectF rect = new RectF(x, y + paint.ascent() - inset, x + width, y + paint.descent());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        float baseline = y - inset / 2;
        canvas.drawText(text, start, end, x + radius, baseline, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the span does not alter the line height.
        width = (int) (paint.measureText(text, start, end) + 2 * radius);
        return width;
    }
}
