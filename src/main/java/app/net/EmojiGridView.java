/*
 * Lays out 21 TextViews in a fixed grid. onMeasure takes whatever size the parent offers, and
 * onLayout splits that size into equal cells by index, row by row. The constructor builds every
 * cell once and marks the last one as delete, and setEmojis only ever changes the text of the
 * first 20.
 */
package app.net;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page of unicode emojis on the keyboard: 7 columns by 3 rows, the last cell (20) being the
 * delete key. Taps are found by the page from their position (EmojiPopupView.cellIndexOf).
 */
public class EmojiGridView extends ViewGroup {
    public static final int COLUMNS = 7;
    public static final int ROWS = 3;
    public final TextView[] cells = new TextView[COLUMNS * ROWS];

    public EmojiGridView(Context context) {
        super(context);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cells[i] = cell;
            addView(cell);
        }
        // setEmojis stops before this last cell, so the delete key's text is never replaced.
        TextView delete = cells[cells.length - 1];
        delete.setTextColor(0xff9b9b9b);
        delete.setText("\u232B");
    }

    /**
     * Up to 20 emojis fill the cells before the delete key; cells past the last emoji are empty.
     */
    public void setEmojis(SpannableString[] emojis) {
        for (int i = 0; i < cells.length - 1; i++) {
            // Emojis past the 20th are ignored. For example, 5 emojis fill cells 0 to 4 and clear
            // cells 5 to 19.
            cells[i].setText(i < emojis.length ? emojis[i] : null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the spec sizes whatever their mode; the children are measured in onLayout
        // instead.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Float cell sizes with each edge rounded separately let neighbouring cells share an edge
        // with no gap. For example, a width of 100 gives cells about 14.29 wide, so cell 1 spans
        // 14 to 29 and cell 2 spans 29 to 43.
        float cellWidth = (r - l) / (float) COLUMNS;
        float cellHeight = (b - t) / (float) ROWS;
        for (int i = 0; i < cells.length; i++) {
            int left = Math.round(i % COLUMNS * cellWidth);
            // i / COLUMNS is integer division and gives the row before the float multiply. For
            // example, i = 20 gives column 6 and row 2, the bottom-right cell.
            int top = Math.round(i / COLUMNS * cellHeight);
            int right = Math.round((i % COLUMNS + 1) * cellWidth);
            int bottom = Math.round((i / COLUMNS + 1) * cellHeight);
            cells[i].measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            cells[i].layout(left, top, right, bottom);
        }
    }
}
