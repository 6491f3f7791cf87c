/*
 * Shows eight emoji cells, each an EmojiImageView with a caption TextView under it, laid out by
 * onLayout in two rows of four equal cells. The constructor fills both arrays so that index i is
 * the cell position (row * 4 + column). setLoading and select address cells by that same position.
 */
package app.net;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmojiGridLayout extends ViewGroup {
    /**
     * Image edge length in pixels, converted from 55 dp; the same value is used for both width and
     * height.
     */
    public final float imageSize;
    public final float gap;

    /**
     * Index is the cell position from 0 to 7, shared by both arrays, so imageViews[i] and
     * textViews[i] belong to the same cell.
     */
    public final EmojiImageView[] imageViews = new EmojiImageView[8];
    public final TextView[] textViews = new TextView[8];

    public EmojiGridLayout(Context context) {
        super(context);

        imageSize = ScreenUtil.dpToPx(context,55);
        gap = ScreenUtil.dpToPx(context,2);

        for (int i = 0; i < 8; i++) {
            EmojiImageView imageView = new EmojiImageView(context);
            imageViews[i] = imageView;
            addView(imageView);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTextColor(0xffbcbcbc);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            addView(textView);
            textViews[i] = textView;
        }
    }

    //设置控件的Loading状态
    public void setLoading(int pos) {
        // Positions of 8 or more are ignored.
        if (pos < imageViews.length) {
            imageViews[pos].startLoading();
        }
    }

    /**
     * Marks the tapped cell (its background tinted) and clears the mark on the others.
     */
    public void select(int pos) {
        // Every cell is reset on each call, so a position outside 0 to 7 clears all marks.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setBackgroundColor(i == pos ? 0x1f000000 : 0);
        }
    }

    //按 2 行 4 列排布图片和文字
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells split the space evenly and images are centred in them; with width 480, height 320
        // and a 110 px image, colWidth is 120, imgPad 5, rowHeight 160 and imgYPad 25, so cell 5
        // (row 1, column 1) gets its image at 125,185 to 235,295.
        float colWidth = (r - l) / 4.0f;
        float imgPad = (colWidth - imageSize) / 2.0f;

        float rowHeight = (b - t) / 2.0f;
        float imgYPad = (rowHeight - imageSize) / 2.0f;

        for (int row = 0; row < 2; row++) {

            float rowStartY = row * rowHeight;

            for (int i = 0; i < 4; i++) {
                float colStartX = i * colWidth;
                float imgx = colStartX + imgPad;
                float imgy = rowStartY + imgYPad;
                int pos = row * 4 + i;
                imageViews[pos].layout(Math.round(imgx), Math.round(imgy),
                        Math.round(imgx + imageSize),
                        Math.round(imgy + imageSize));

                // The caption spans the full cell width, from gap pixels below the image down to
                // the bottom of the row.
                textViews[pos].layout(Math.round(colStartX), Math.round(imgy + imageSize + gap),
                        Math.round(colStartX + colWidth),
                        Math.round(rowStartY + rowHeight));
            }
        }
    }
}
