/*
 * Click handler that removes a holder from one of the adapter's item lists and then refreshes the
 * adapter.
 */
package app.net;

import android.view.View;

import java.util.List;

public class RemoveItemListener implements View.OnClickListener {
	public final PackageListAdapter adapter;
	public final int position;
	public final ClickHolder holder;

	public RemoveItemListener(final PackageListAdapter adapter, int position, ClickHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The position is captured at construction, so it indexes the adapter's items as they were
		// when this listener was made.
		List items = (List) PackageListAdapter.getItems(adapter).get(position);
		items.remove(holder);
		adapter.notifyDataSetChanged();
	}
}
