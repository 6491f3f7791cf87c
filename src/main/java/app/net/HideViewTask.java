/*
 * Runnable that hides the holder's view by setting it to GONE when run.
 */
package app.net;

import android.view.View;

public class HideViewTask implements Runnable{

    public final CollectionAdapter holder;

    public HideViewTask(CollectionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        CollectionAdapter.getHolderView(holder).setVisibility(View.GONE);
    }
}
