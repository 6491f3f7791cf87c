/*
 * Registers a promotion for a row of the "hot" list, then finds the store list row that shows it.
 * It checks that the row's image is fetched, clicks the image to report a shop_cell_adclick event,
 * and closes it, after which no row shows a banner.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.standin.PromotionArea;
import com.valnezo.standin.StickerServer;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.net.PackageListAdapter;

@RunWith(RobolectricTestRunner.class)
public class PromotionRowTest {
    @Test
    public void aRowOfTheStoresListShowsItsPromotionReportsItsClickAndCloses() {
        Logins.login("13800000001");
        PromotionArea.registerRow("hot", 1, "promo_row", PromotionArea.popup("promo_row_pop", 60_000, null));
        DTStorePackageListActivity store = PromotionTest.openStoreWithConfig();
        // Idles 100 ms of looper time so posted work runs before the rows are scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PackageListAdapter.ChildViewHolder row = row(store);
        assertEquals(View.VISIBLE, row.bannerView.getVisibility());
        // The image path is the promotion id plus .gif, under /promotion/.
        waitFor(() -> StickerServer.get().fetches.containsKey("/promotion/promo_row.gif"));

        row.bannerView.bannerImage.performClick();
        waitFor(() -> StickerServer.get().events.stream().anyMatch(e -> e.contains("shop_cell_adclick") && e.contains("promo_row")));
        row.bannerView.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // null here means that no child's banner view is visible any more.
        assertNull(row(store));
    }

    /** The first row of the list showing a promotion, or null. */
    static PackageListAdapter.ChildViewHolder row(DTStorePackageListActivity store) {
        // Only the list's current child views are scanned, each holder read from its view's tag;
        // rows tagged with anything else are skipped.
        for (int i = 0; i < store.listView.getChildCount(); i++) {
            Object tag = store.listView.getChildAt(i).getTag();
            if (tag instanceof PackageListAdapter.ChildViewHolder
                    && ((PackageListAdapter.ChildViewHolder) tag).bannerView.getVisibility() == View.VISIBLE) {
                return (PackageListAdapter.ChildViewHolder) tag;
            }
        }
        return null;
    }
}
