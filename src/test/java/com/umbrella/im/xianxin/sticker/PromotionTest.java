/*
 * Registers a popup promotion for the banner area and one for the store page, once before the
 * class runs. The test opens the store after the config fetch, finds the store-page popup in the
 * decor, waits for its image and closes it. It then taps the header carousel, waits for the
 * shop_banner_adclick event and expects a popup again, because the banner's registered action is
 * itself a popup. openStoreWithConfig and popup are shared by the other promotion tests in this
 * package.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.standin.PromotionArea;
import com.valnezo.standin.StickerServer;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.net.PopupAdView;
import app.net.PromotionClient;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    @BeforeClass
    public static void registerPromotions() {
        PromotionArea.register("bannerPage", "promo_banner", PromotionArea.popup("promo_banner_pop", 60_000, null));
        PromotionArea.register("storePage", "promo_open", PromotionArea.popup("promo_open_pop", 60_000, null));
    }

    @Test
    public void storeShowsTheBannerAndThePopupAndReportsTheClick() {
        Logins.login("13800000001");
        DTStorePackageListActivity store = openStoreWithConfig();
        ViewGroup decor = (ViewGroup) store.getWindow().getDecorView();
        PopupAdView popup = popup(decor);
        assertNotNull(popup);
        waitFor(() -> StickerServer.get().fetches.containsKey("/promotion/promo_open_pop.gif"));
        popup.closeButton.performClick();
        assertNull(popup(decor));

        waitFor(() -> StickerServer.get().fetches.containsKey("/promotion/promo_banner.gif"));
        View banner = store.headerView.carousel;
        // A tap built from ACTION_DOWN and ACTION_UP at (10, 10), 50 ms apart and sharing one down
        // time.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> StickerServer.get().events.stream().anyMatch(e -> e.contains("shop_banner_adclick") && e.contains("promo_banner")));
        assertNotNull(popup(decor));
    }

    /** Opens the store once the SDK's scheduler has fetched the promotion config, on its first tick six seconds after the start. */
    static DTStorePackageListActivity openStoreWithConfig() {
        // Once the clock has moved, the config arrives asynchronously, so it is polled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        waitFor(() -> PromotionClient.getConfig() != null);
        DTStorePackageListActivity store = Robolectric.buildActivity(DTStorePackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageListActivity.class)).setup().get();
        // Callers get the store only after its adapter is set.
        waitFor(() -> store.adapter != null);
        return store;
    }

    /**
     * Looks only at direct children of the decor view and returns the first PopupAdView, or null.
     */
    static PopupAdView popup(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PopupAdView) return (PopupAdView) decor.getChildAt(i);
        }
        return null;
    }
}
