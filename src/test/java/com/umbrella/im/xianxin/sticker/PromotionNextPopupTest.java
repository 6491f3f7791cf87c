/*
 * A store popup registered with 0 opens, when clicked, a second popup registered with 200. After
 * 300 ms of both wall-clock and looper time, the second popup is expected to be gone.
 */
package com.umbrella.im.xianxin.sticker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.standin.PromotionArea;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PromotionNextPopupTest {
    @Test
    public void aPopupThatAnUntimedPopupOpensClosesAfterItsTime() throws Exception {
        Logins.login("13800000001");
        PromotionArea.register("storePage", "promo_open",
                PromotionArea.popup("promo_open_pop", 0, PromotionArea.popup("promo_next_pop", 200, null)));
        DTStorePackageListActivity store = PromotionTest.openStoreWithConfig();
        ViewGroup decor = (ViewGroup) store.getWindow().getDecorView();
        PromotionTest.popup(decor).adView.performClick();
        // The first popup's click leaves a popup in the decor, the one that click opened.
        assertNotNull(PromotionTest.popup(decor));

        // the countdown reads the wall clock, and its task waits on the looper's
        Thread.sleep(300);
        // 300 passes the inner popup's 200 on both clocks, so idling the looper runs its close
        // once that close has come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(PromotionTest.popup(decor));
    }
}
