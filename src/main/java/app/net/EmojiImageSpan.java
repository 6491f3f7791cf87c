/*
 * Draws an image span vertically centred in its line box. It reports font metrics that centre the
 * image on the baseline, shifted up by a quarter of the text line height. When hidden is set,
 * drawing is skipped.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

    public boolean hidden = false;

    public EmojiImageSpan(Drawable b) {
        super(b);
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // A hidden span still occupies its width, because getSize ignores the flag.
        if (hidden) return;
        Drawable b = getDrawable();
        canvas.save();
        int transY;
        // Example: top 0, bottom 60 and a drawable 40 high give transY = (60 - 40) / 2 + 0 = 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect r = b.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt old = paint.getFontMetricsInt();
            final int spanLineH = old.bottom - old.top;
            final int spanH = r.bottom - r.top;
            // Example: a drawable 40 high on a 32-pixel text line gives spanBottom 20 and spanTop
            // -20; the shift of 32/4 = 8 makes top and ascent -28, and bottom and descent 12.
            int spanBottom = spanH / 2;
            int spanTop = -spanBottom;
            spanTop -= (spanLineH/4);
            spanBottom -= (spanLineH/4);
            fm.top = fm.ascent = spanTop;
            fm.bottom = spanBottom;
            fm.descent = spanBottom;
        }
        // The width is the right edge of the drawable bounds.
        return r.right;
    }
}
