/*
 * PagedItemList of Result2 whose rebuildRows can replace all rows with a single placeholder row.
 */
package app.net;

import android.content.Context;

import com.valnezo.overlay.Overlays;

public class EmojiListAdapter2 extends PagedItemList<Result2> {
    public boolean showAll = true;
    public boolean showNone = false;


    public EmojiListAdapter2(Context context, String categoryName, Overlays.ClickItem listener, int colCount) {
        super(context, categoryName, listener, colCount);
    }

    @Override
    public void rebuildRows() {
        // showAll wins when both flags are set; the rows become one row holding -1, or -2 when
        // only showNone is set, and with both false the normal rows are built.
        if (showAll || showNone) {
            rows.clear();
            if (showAll) {
                rows.add(new ListRow(Integer.valueOf(-1)));
            } else {
                rows.add(new ListRow(Integer.valueOf(-2)));
            }
        } else {
            super.rebuildRows();
        }
    }
}
