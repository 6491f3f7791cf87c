/*
 * With no promotion registered, this test logs in and lets the sticker SDK fetch its promotion
 * config. It then opens the store list and checks that no popup is attached to the window. It also
 * checks that the header carries only the store's own packages, with no banner on its first item.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.net.PromotionClient;

@RunWith(RobolectricTestRunner.class)
public class NoPromotionTest {
    @Test
    public void withNothingRegisteredTheStoreShowsNoPromotion() {
        Logins.login("13800000001");
        // Advancing the paused clock six seconds takes it past the scheduler's first tick, which
        // fetches the config awaited on the next line.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        waitFor(() -> PromotionClient.getConfig() != null);
        DTStorePackageListActivity store = Robolectric.buildActivity(DTStorePackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageListActivity.class)).setup().get();
        // The adapter is set once the store's data has arrived, so the popup and header checks
        // below see the loaded screen.
        waitFor(() -> store.adapter != null);
        // The popup helper looks only at the decor view's direct children, where a popup would be
        // attached.
        assertNull(PromotionTest.popup((android.view.ViewGroup) store.getWindow().getDecorView()));
        // The header holds the store's own banner packages only.
        assertEquals(2, store.headerView.items.size());
        assertNull(store.headerView.items.get(0).banner);
    }
}
