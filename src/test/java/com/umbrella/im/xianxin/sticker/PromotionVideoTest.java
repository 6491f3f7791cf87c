package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.umbrella.im.xianxin.Logins;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.standin.PromotionArea;
import com.valnezo.standin.StickerServer;
import com.valnezo.store.activity.DTStorePackageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.net.AdClient;
import app.net.PromotionClient;

@RunWith(RobolectricTestRunner.class)
public class PromotionVideoTest {
    @Test
    public void aPopupsClickPlaysItsVideoUntilClosed() {
        Logins.login("13800000001");
        String video = AdClient.serverBase + "/promotion/promo_video.mp4";
        // This registration replaces any earlier one for the same page and id, giving the popup a
        // video target titled "Cats".
        PromotionArea.register("storePage", "promo_open", PromotionArea.popup("promo_open_pop", 60_000, PromotionArea.video(video, "Cats")));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        waitFor(() -> PromotionClient.getConfig() != null);
        DTStorePackageListActivity store = Robolectric.buildActivity(DTStorePackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageListActivity.class)).setup().get();
        waitFor(() -> store.adapter != null);
        PromotionTest.popup((ViewGroup) store.getWindow().getDecorView()).adView.performClick();

        // The detail screen is built from the intent the popup's click started on the store.
        ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, shadowOf(store).getNextStartedActivity()).setup().get();
        // The shadow of the inner video view reports the URI it was given, which must match the
        // registered URL exactly.
        assertEquals(video, shadowOf(detail.videoView.videoView).getVideoURIString());
        assertEquals("Cats", detail.videoView.titleView.getText().toString());
        detail.videoView.closeButton.performClick();
        assertTrue(detail.isFinishing());
        // The quotes around close and video make the match look for those words as whole JSON
        // string values, not as parts of longer words.
        waitFor(() -> StickerServer.get().events.stream().anyMatch(e -> e.contains("\"close\"") && e.contains("\"video\"")));
    }
}
