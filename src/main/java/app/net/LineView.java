/*
 * A flow layout. onMeasure measures each visible child against the inner width and asks place for
 * the resulting height; onLayout then calls place again to position the children. Both passes run
 * the same loop with the same sizes, so measuring and layout agree on where lines break and which
 * children are hidden.
 */
package app.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in lines, wrapping to a new line when one is full, with the
 * spacings set; children that don't fit in the first maxLines lines are not shown.
 */
public class LineView extends ViewGroup {
    /**
     * The default means no line limit; each setter calls requestLayout so a change takes effect.
     */
    public int maxLines = Integer.MAX_VALUE;
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;

    public LineView(Context context) {
        super(context);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        requestLayout();
    }

    /**
     * Places the children within width, from the top left; with layout false it only measures.
     * Returns the height the shown lines take.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only when it is not first on its line, so a child wider than the line
            // still gets a line to itself. Example: inner width 100, spacing 10, widths 40, 40 and
            // 40 give x 0, then 50, and the third would start at 100 and end at 140 > 100, so it
            // wraps to x 0 on the next line.
            if (x > getPaddingLeft() && x + w > right) {
                line++;
                x = getPaddingLeft();
                // The next line starts below the tallest child of the current line, plus
                // verticalSpacing.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // Children past maxLines get a zero rect during layout and add nothing to lineHeight.
            if (line >= maxLines) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are offered at most the inner width and an unlimited height, so their measured
        // width sets where lines break.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // resolveSize keeps the computed height unless the parent's spec caps it or fixes it.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the measured sizes left by onMeasure, so the layout matches the measured height.
        place(r - l, true);
    }
}
