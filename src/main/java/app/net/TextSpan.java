/*
 * Reserves exactly the width the text would take in the given paint, rounded to whole pixels (23.6
 * becomes 24), and leaves the font metrics untouched so line height doesn't change; draw just
 * forwards to drawSpan with the paint moved to second place.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * A span that takes the room of its text and draws it its own way (drawSpan).
 */
public abstract class TextSpan extends ReplacementSpan {

    public abstract void drawSpan(Canvas canvas, Paint paint, CharSequence text, int start, int end, float x, int top, int y, int bottom);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawSpan(canvas, paint, text, start, end, x, top, y, bottom);
    }
}
