/*
 * A text span that draws its text range as an outline, with stroke color and width set through
 * chained setters.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public class StrokeTextSpan extends TextSpan {
    public final Paint strokePaint = new Paint();
    public int strokeColor;
    public int strokeWidth;

    @Override
    public void drawSpan(@NonNull Canvas canvas, @NonNull Paint paint, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5) {
        // The incoming paint is copied first so its typeface and other settings are kept, and the
        // stroke settings are then applied only to the copy, so the caller's paint is left
        // unchanged.
        this.strokePaint.set(paint);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setTextSize(paint.getTextSize());
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(this.strokeColor);
        canvas.drawText(charSequence, i, i2, f, (float) i4, this.strokePaint);
    }

    public StrokeTextSpan setStrokeColor(int i) {
        this.strokeColor = i;
        return this;
    }

    public StrokeTextSpan setStrokeWidth(int i) {
        this.strokeWidth = i;
        return this;
    }
}
