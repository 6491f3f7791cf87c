/*
 * A store popup whose action is a video opens ImageDetail. The player there is checked for the
 * video's URI and title, and then for how it sizes the video from the dimensions it is given.
 * Closing the player finishes the activity and reports a close event of the video kind.
 */
package com.umbrella.im.xianxin.sticker;

import static com.umbrella.im.xianxin.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View.MeasureSpec;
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

import app.net.AdClient;
import app.net.VideoPlaybackController;

@RunWith(RobolectricTestRunner.class)
public class PromotionVideoTest {
    @Test
    public void aPopupsClickPlaysItsVideoUntilClosed() {
        Logins.login("13800000001");
        String video = AdClient.serverBase + "/promotion/promo_video.mp4";
        PromotionArea.register("storePage", "promo_open", PromotionArea.popup("promo_open_pop", 60_000, PromotionArea.video(video, "Cats")));
        DTStorePackageListActivity store = PromotionTest.openStoreWithConfig();
        PromotionTest.popup((ViewGroup) store.getWindow().getDecorView()).adView.performClick();

        ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals(video, shadowOf(detail.videoView.videoView).getVideoURIString());
        assertEquals("Cats", detail.videoView.titleView.getText().toString());
        // new sizes after the first layout are laid out again; an unknown size (0) shows as 1280x720
        VideoPlaybackController player = detail.videoView;
        // A square 360x360 video gets a height equal to the player's width, for example 1080 for a
        // player 1080 wide.
        assertEquals(player.getWidth(), laidOutVideoHeight(player, 360, 360));
        // An unknown size uses the 720/1280 ratio: a player 1080 wide gives Math.round(607.5f),
        // which is 608.
        assertEquals(Math.round(720f / 1280f * player.getWidth()), laidOutVideoHeight(player, 0, 0));
        detail.videoView.closeButton.performClick();
        assertTrue(detail.isFinishing());
        // The quoted tokens match the JSON values "close" and "video" rather than any longer word
        // that contains them.
        waitFor(() -> StickerServer.get().events.stream().anyMatch(e -> e.contains("\"close\"") && e.contains("\"video\"")));
    }

    /** Sets the video's size as ImageDetail does, lays the player out in its bounds again and returns the video's height. */
    static int laidOutVideoHeight(VideoPlaybackController player, int width, int height) {
        player.setVideoData("Cats", width, height);
        // Without requestLayout, measuring with the same specs as before could reuse the last
        // result and miss the new video size.
        player.requestLayout();
        // Exact specs at the player's current size keep its bounds fixed, so only the video inside
        // it changes.
        player.measure(MeasureSpec.makeMeasureSpec(player.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(player.getHeight(), MeasureSpec.EXACTLY));
        player.layout(player.getLeft(), player.getTop(), player.getRight(), player.getBottom());
        return player.videoView.getHeight();
    }
}
