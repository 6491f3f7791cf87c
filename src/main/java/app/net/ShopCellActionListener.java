/*
 * Built for each cell with its adapter, promotion content, logging guid, group index and holder. A
 * click records a close event under the promotion's guid, then removes the holder from that
 * group's list in the adapter.
 */
package app.net;

import android.view.View;

import java.util.List;

/** A promotion cell's close button: logs the close and takes the cell out of its group. */
public class ShopCellActionListener implements View.OnClickListener {
    public final PackageListAdapter adapter;
    public final AdContent content;
    public final String eventGuid;
    public final int groupPosition;
    public final ClickHolder holder;

    public ShopCellActionListener(PackageListAdapter adapter, AdContent content, String eventGuid, int groupPosition, ClickHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.eventGuid = eventGuid;
        this.groupPosition = groupPosition;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(content.promotionInfo.guid, "close", "shop_cell", null, eventGuid);
        ((List) PackageListAdapter.getItems(adapter).get(groupPosition)).remove(holder);
        // The raw List cast removes the holder by equality from its group; the notify then redraws
        // the list without it.
        adapter.notifyDataSetChanged();
    }
}
