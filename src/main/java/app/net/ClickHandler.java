package app.net;

import android.view.View;

/**
 * Captures the adapter, item, holder and callback at bind time. A click forwards them, with the
 * holder's slot item, to EventLogger.logClick.
 */
public class ClickHandler implements View.OnClickListener {

    public final PackageListAdapter owner;
    public final com.valnezo.overlay.Overlays.ClickItem item;
    public final ClickHolder holder;
    public final AdInfo callback;

    public ClickHandler(PackageListAdapter adapter, com.valnezo.overlay.Overlays.ClickItem item, ClickHolder holder, AdInfo callback) {
        this.owner = adapter;
        this.item = item;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logClick(PackageListAdapter.getActivity(owner), item, holder.item, callback);
    }

}
