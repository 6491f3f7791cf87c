/*
 * Handles a long press in the package page's emoji grid. The grid starts its selection at the
 * pressed position before the preview opens for that view. Returning true consumes the press, so
 * no item click follows.
 */
package app.net;

import android.view.View;
import android.widget.AdapterView;

import com.valnezo.store.activity.DTStorePackageDetailActivity;

/**
 * A long press on an emoji of the package page: previews it and lets the finger slide the preview
 * on to other emojis.
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final DTStorePackageDetailActivity activity;

    public ItemLongClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DTStorePackageDetailActivity.getEmojiGrid(activity).startSelection(position);
        DTStorePackageDetailActivity.openPreview(activity, view, position);
        return true;
    }
}
