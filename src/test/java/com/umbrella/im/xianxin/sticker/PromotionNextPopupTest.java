package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.standin.PromotionArea;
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
public class PromotionNextPopupTest {
    @Test
    public void aPopupThatAnUntimedPopupOpensClosesAfterItsTime() throws Exception {
        Logins.login("13800000001");
        PromotionArea.register("storePage", "promo_open",
                PromotionArea.popup("promo_open_pop", 0, PromotionArea.popup("promo_next_pop", 200, null)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        waitFor(() -> PromotionClient.getConfig() != null);
        DTStorePackageListActivity store = Robolectric.buildActivity(DTStorePackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageListActivity.class)).setup().get();
        waitFor(() -> store.adapter != null);
        ViewGroup decor = (ViewGroup) store.getWindow().getDecorView();
        PromotionTest.popup(decor).adView.performClick();
        assertNotNull(PromotionTest.popup(decor));

        // the countdown reads the wall clock, and its task waits on the looper's
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(PromotionTest.popup(decor));
    }
}
