/*
 * Clicking a store popup whose action is a web page closes the popup and reports a pop_adclick
 * event naming the promotion. It also starts DTWebViewActivity on that page, and a click on the
 * title bar's icon finishes it.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.standin.PromotionArea;
import com.valnezo.standin.StickerServer;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.AdClient;

@RunWith(RobolectricTestRunner.class)
public class PromotionPageTest {
    @Test
    public void aPopupsClickOpensItsWebPageWhichCloses() {
        Logins.login("13800000001");
        String page = AdClient.serverBase + "/promotion/promo_page.html";
        // 60_000 is far longer than the test runs, so this popup does not close on its own time.
        PromotionArea.register("storePage", "promo_open", PromotionArea.popup("promo_open_pop", 60_000, PromotionArea.page(page)));
        DTStorePackageListActivity store = PromotionTest.openStoreWithConfig();
        ViewGroup decor = (ViewGroup) store.getWindow().getDecorView();
        PromotionTest.popup(decor).adView.performClick();
        assertNull(PromotionTest.popup(decor));
        // The event reaches StickerServer asynchronously, so it is polled instead of asserted
        // once.
        waitFor(() -> StickerServer.get().events.stream().anyMatch(e -> e.contains("pop_adclick") && e.contains("promo_open")));

        // Robolectric only records the started intent, so the web activity is built from that
        // intent here.
        DTWebViewActivity web = Robolectric.buildActivity(DTWebViewActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        web.titleBar.iconContainer.performClick();
        assertTrue(web.isFinishing());
    }
}
