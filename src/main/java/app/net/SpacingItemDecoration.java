/*
 * Sets spacing offsets for RecyclerView items, but only under a LinearLayoutManager; other layout
 * managers get no offsets. In a vertical list each item gets the gap above it, and with
 * includeLast the final item also gets it below. In a horizontal list each item gets the gap above
 * and below, with no horizontal gap added.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 0;
    /**
     * Consulted only in vertical orientation. Horizontal lists ignore it.
     */
    public boolean includeLast = true;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, boolean includeLast) {
        this.spacing = spacing;
        this.includeLast = includeLast;
    }

    // 设置每个 item 的间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                // The last item is found by comparing its adapter position with the item count
                // minus one, so only that item gets bottom spacing. Neighbouring items are
                // separated by a single top gap.
                if (this.includeLast
                    && parent.getChildAdapterPosition(view) == manager.getItemCount() - 1) {
                    outRect.bottom = spacing;
                }
                outRect.top = spacing;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Horizontally, left is set to zero for every item, and right is set to zero only
                // for the last item.
                if (parent.getChildAdapterPosition(view) == manager.getItemCount() - 1) {
                    outRect.right = 0;
                }
                outRect.top = spacing;
                outRect.left = 0;
                outRect.bottom = spacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
