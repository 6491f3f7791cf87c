/*
 * On click, passes the adapter's activity, the banner's open value and guid, a fixed click label
 * and the source string to AdClickHandler, but only when open is non-null.
 */
package app.net;

import android.view.View;

public class ShopCellClickListener implements View.OnClickListener {
	public final PackageListAdapter owner;
	public final BannerInfo adInfo;
	public final String source;

	public ShopCellClickListener(PackageListAdapter owner, BannerInfo adInfo, String source) {
		this.owner = owner;
		this.adInfo = adInfo;
		this.source = source;
	}

	@Override
	public void onClick(View view) {
		if (adInfo.open != null) {
			AdClickHandler.handleClick(PackageListAdapter.getActivity(owner), adInfo.open, adInfo.guid, "shop_cell_adclick", null, source);
		}
	}
}
