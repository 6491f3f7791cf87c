package app.net;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for touch events on the items of a {@link RecyclerView}.
 */
public interface ItemTouchCallback {

    /**
     * Each callback gets the affected view holder together with an int position, except
     * onChildDraw.
     */
    void onItemSelected(RecyclerView.ViewHolder aViewHolder, int aPosition);

    void onItemClear(RecyclerView.ViewHolder aViewHolder, int aPosition);

    void onItemSwiped(RecyclerView.ViewHolder aViewHolder, int aPosition);

    void onChildDraw(Canvas c, RecyclerView.ViewHolder holder,
                     float dX, float dY, boolean isCurrentlyActive);

}
