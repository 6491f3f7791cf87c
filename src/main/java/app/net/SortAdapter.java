/*
 * Keeps its own copy of the package list, so changes to the caller's list reach the rows only
 * through updateItems. move reorders that copy and redraws. Rows come from SortItemViewFactory,
 * and each row's tag maps names to view ids, which are used to find its image and text.
 */
package app.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sorting page's rows: each package's cover and name, in the order the user sets. */
public class SortAdapter extends BaseAdapter {
    public final Context context;
    public List<EmojiPackageInfo2> items;

    public SortAdapter(List<EmojiPackageInfo2> items, Context context) {
        // The copy means move never alters the list the caller passed in.
        this.items = new ArrayList<>(items);
        this.context = context;
    }

    /**
     * Returns the live list rather than a copy, so a caller sees the current order and can change
     * it.
     */
    public List<EmojiPackageInfo2> getItems() {
        return items;
    }

    public void updateItems(List<EmojiPackageInfo2> newItems) {
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    /** Moves the package at from to to; the others keep their order. */
    public void move(int from, int to) {
        // Remove, then insert at to: with A,B,C,D, move(0, 2) leaves B,C,D after the remove and
        // gives B,C,A,D.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when it moves.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : SortItemViewFactory.createSortItemView(context);
        // A recycled row still carries the map it got when it was made, so new and reused rows
        // find their views the same way.
        Map<String, Integer> ids = (Map<String, Integer>) row.getTag();
        EmojiPackageInfo2 item = items.get(position);
        ImageLoader3.createTarget((ImageView) row.findViewById(ids.get("sortItemImageView")))
                .placeholder("bqmm_ui_image_bg").load(item.coverUrl);
        ((TextView) row.findViewById(ids.get("sortItemTextViewName"))).setText(item.name);
        return row;
    }
}
