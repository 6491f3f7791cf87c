/*
 * Connects the drag list's callback to the sorting Activity. Each onDrop moves the item in the
 * Activity's adapter and then sets the Activity's changed flag, both through its static helpers.
 */
package app.net;

import com.valnezo.store.activity.DTStorePackageSortingActivity;

/** Moves a dragged package in the sorting page's list and marks the order changed. */
public class SortChangeListener implements SortData.SortListener {
    public final DTStorePackageSortingActivity activity;

    public SortChangeListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        DTStorePackageSortingActivity.getSortItems(activity).move(from, to);
        DTStorePackageSortingActivity.setSortChanged(activity, true);
    }
}
