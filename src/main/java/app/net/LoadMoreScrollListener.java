/*
 * Asks the presenter's listener to reconnect when scrolling stops with the last list item on
 * screen and the listener reports it is connected.
 */
package app.net;

import android.widget.AbsListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    public final Presenter host;

    public LoadMoreScrollListener(Presenter host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (host.listener == null)
            return;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // With 20 items the last index is 19, so this fires once position 19 is visible.
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                if (host.listener.isConnected()) {
                    host.listener.reconnect();
                }
            }
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
