/*
 * Turns package clicks and downloads on the store's package list into remote calls queued through
 * StoreHub. Both handlers build the same four-field JSON, with code as "packageId" and storeRef as
 * "categoryId". They differ only in the EventType name they queue it under.
 */
package app.net;

import com.valnezo.store.activity.DTStorePackageListActivity;
import com.ixdetec.bqmmsdk.event.EventType;

/**
 * 商店页面事件监听
 */
public class ShopPackageListener implements PackageListAdapter.OnPackageActionListener {
    public final DTStorePackageListActivity activity;

    public ShopPackageListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPackageClicked(String code, String storeRef, int index, int promotion) {
        JsonBuilder writer = new JsonBuilder();
        writer.put("packageId", code);
        writer.put("categoryId", storeRef);
        writer.putInt("index", index);
        writer.putInt("promotion", promotion);
        StoreHub.queueRemoteCall(EventType.clickPackageItemOnShopPage.toString(), writer
        );
    }

    @Override
    public void onPackageDownloaded(String code, String storeRef, int index, int promotion) {
        JsonBuilder writer = new JsonBuilder();
        writer.put("packageId", code);
        writer.put("categoryId", storeRef);
        writer.putInt("index", index);
        writer.putInt("promotion", promotion);
        // The event name is the EventType constant's toString value, which separates this download
        // event from the click event.
        StoreHub.queueRemoteCall(EventType.downloadPackageOnShopPage.toString(), writer
        );
    }
}
