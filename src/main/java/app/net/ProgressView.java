/*
 * Shows a white, scrollable strip of search item entries through an ItemAdapter and reports the
 * choice of a loaded item to a listener. duration sets how many items the adapter shows and also
 * scales the scroll animation time. position is the index the adapter moves to. bindItem retries
 * an item whose load failed and only forwards items in the READY state.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

public class ProgressView extends FlingContainer<SearchRequestManager.SearchItemEntry, ItemView, ItemAdapter> {

    public int position = 0;
    public int duration = 0;
    public ItemSelectListener listener;

    public interface ItemSelectListener {
        void onSelected(String id, SearchRequestManager.SearchItemEntry item);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public ProgressView(Context context) {
        super(context);
        // One dp is converted to pixels for the current screen and used for all three adapter
        // paddings.
        int margin = ScreenUtil.dpToPx(context, 1.0F);
        adapter = new ItemAdapter(this);
        adapter.setPadding(margin, margin, margin);
        setBackgroundColor(Color.WHITE);
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(int duration) {
        // An unchanged value returns early, so repeated calls skip the adapter refresh.
        if(duration != this.duration) {
            this.duration = duration;
            adapter.setVisibleCount(duration);
            adapter.refresh();
        }
    }

    public void setPosition(int pos, boolean animated) {
        position = pos;
        if(animated) {
            // The animation time is three times duration, so a duration of 5 moves over 15.
            adapter.moveTo(pos, duration * 3);
        } else {
            adapter.moveTo(pos, 0);
        }
    }

    @Override
    public void bindItem(ItemView child) {
        // A failed item is retried instead of being selected. The listener is called only when it
        // is set, the item is READY and its entry is non-null.
        if(child.getLoadable().getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.FAILED) {
            child.retry();
        } else if(child.getLoadable().getState() == com.valnezo.sdk.visible.state.Loadable.LoadState.READY) {
            if(listener != null) {
                SearchRequestManager.SearchItemEntry item = child.getItem();
                if(item != null) {
                    listener.onSelected(child.getKeyword(), item);
                }
            }
        }
    }

    public void postOnAdapter(Runnable runnable) {
        adapter.post(runnable);
    }

    public void setItems(List<SearchRequestManager.SearchItemEntry> items) {
        adapter.setItems(items);
    }

    public int getProgress() {
        // The adapter is refreshed first so the value is current, then rounded to the nearest
        // integer.
        adapter.refresh();
        return Math.round(adapter.getProgressValue());
    }

    public void setAnimated(boolean animated) {
        adapter.setAnimated(animated);
    }

    public void stop() {
        adapter.stopAnimation();
    }

    public void reset() {
        // Unlike cancelAll, reset stops any running animation before refreshing and rescrolling.
        adapter.stopAnimation();
        adapter.refresh();
        updateScroll();
    }

    public void cancelAll() {
        adapter.refresh();
        updateScroll();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(position, duration);
    }
}
