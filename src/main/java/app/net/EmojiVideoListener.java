/*
 * Handles the emoji detail screen's video player callbacks. A fullscreen change either rotates the
 * activity and records the play position and direction in its intent extras, or switches the
 * player's own fullscreen mode. Both paths then queue a "videoFullScreenTrigger" event with the
 * session id, emoji code and video URL. Closing the video closes the player and finishes the
 * activity, and an ad click opens the ad URL in a web view activity.
 */
package app.net;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class EmojiVideoListener implements VideoDetailView.Listener {

    public final DTStoreEmojiDetailActivity activity;
    public final VideoDetailView            player;
    public final int                        videoWidth;
    public final int                        videoHeight;
    public final String                     videoUrl;
    /**
     * Chooses the exit path in onExitFullscreen: true means the activity is turned back to
     * portrait, false means the player leaves its own fullscreen mode.
     */
    public final boolean                    fullscreen;
    public final String                     adUrl;

    public EmojiVideoListener(
            DTStoreEmojiDetailActivity activity,
            VideoDetailView player,
            int videoWidth,
            int videoHeight,
            String videoUrl,
            boolean fullscreen,
            String adUrl) {
        this.activity    = activity;
        this.player      = player;
        this.videoWidth  = videoWidth;
        this.videoHeight = videoHeight;
        this.videoUrl    = videoUrl;
        this.fullscreen  = fullscreen;
        this.adUrl       = adUrl;
    }

    @Override
    public void onExitFullscreen(int position) {
        if (fullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getIntent().putExtra("is_entering_video_fullscreen", false);
            activity.getIntent().putExtra("saved_video_progress", position);
        } else {
            player.exitFullscreen();
        }

        BQMMEventParam event = new BQMMEventParam();
        event.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        event.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        event.setUrl(videoUrl);
        // 0 marks the exit; onEnterFullscreen sends the same event with 1.
        event.setFullscreen(0);
        StoreHub.queueEvent("videoFullScreenTrigger", event);
    }

    @Override
    public void onVideoClosed(int position) {
        player.close();
        activity.finish();
    }

    @Override
    public void onEnterFullscreen(int position) {
        // Only landscape-shaped video rotates the screen: 1280 by 720 turns the activity to
        // landscape, while 720 by 1280 or a square video uses the player's inline fullscreen.
        if (videoWidth > videoHeight) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getIntent().putExtra("is_entering_video_fullscreen", true);
            activity.getIntent().putExtra("saved_video_progress", position);
        } else {
            player.enterFullscreen();
        }

        BQMMEventParam event = new BQMMEventParam();
        event.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
        event.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
        event.setUrl(videoUrl);
        event.setFullscreen(1);
        StoreHub.queueEvent("videoFullScreenTrigger", event);
    }

    @Override
    public void onAdClicked() {
        // TextUtils.isEmpty covers both null and the empty string, so without an ad URL the click
        // does nothing and no event is queued.
        if (!TextUtils.isEmpty(adUrl)) {
            Intent intent = new Intent(activity, DTWebViewActivity.class);
            intent.putExtra("url", adUrl);
            activity.startActivity(intent);

            BQMMEventParam event = new BQMMEventParam();
            event.setSessionId(DTStoreEmojiDetailActivity.getSessionId(activity));
            event.setEmojiCode(DTStoreEmojiDetailActivity.getEmojiCode(activity));
            event.setUrl(videoUrl);
            event.setVideoDetailUrl(adUrl);
            StoreHub.queueEvent("videoAdButtonClicked", event);
        }
    }
}
