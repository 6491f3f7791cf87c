/*
 * With no promotion registered, opening the store after its config fetch puts no popup in the
 * decor view. The header then holds exactly two items, and the first has no banner.
 */
package com.umbrella.im.xianxin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoPromotionTest {
    @Test
    public void withNothingRegisteredTheStoreShowsNoPromotion() {
        Logins.login("13800000001");
        DTStorePackageListActivity store = PromotionTest.openStoreWithConfig();
        assertNull(PromotionTest.popup((android.view.ViewGroup) store.getWindow().getDecorView()));
        // The header holds the store's own banner packages only.
        assertEquals(2, store.headerView.items.size());
        assertNull(store.headerView.items.get(0).banner);
    }
}
