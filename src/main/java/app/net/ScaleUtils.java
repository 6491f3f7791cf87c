/*
 * Fits content into a view while keeping its aspect ratio. One static helper writes the result
 * into a Rect the caller supplies, so no Rect is allocated per call.
 */
package app.net;

import android.graphics.Rect;

public class ScaleUtils {

    /**
     * The largest rect of the content's aspect ratio that fits in the view, centred, written to
     * out and returned: a 100x50 image in a 200x200 view gives (0, 50, 200, 150). A content with
     * no size fills the view.
     */
    public static Rect fitRect(int contentWidth, int contentHeight, int viewWidth, int viewHeight, Rect out) {
        if (contentWidth <= 0 || contentHeight <= 0) {
            out.set(0, 0, viewWidth, viewHeight);
            return out;
        }
        // The smaller ratio is the limiting side, which then fills the view: 100x50 in 200x200
        // gives min(2, 4) = 2, so the content becomes 200x100.
        float scale = Math.min((float) viewWidth / contentWidth, (float) viewHeight / contentHeight);
        int width = Math.round(contentWidth * scale);
        int height = Math.round(contentHeight * scale);
        // Integer halving leaves an odd spare pixel at the right or bottom: width 200 in a 201
        // view gives left 0 and right 200.
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        out.set(left, top, left + width, top + height);
        return out;
    }
}
