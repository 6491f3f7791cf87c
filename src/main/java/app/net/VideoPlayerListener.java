/*
 * Reports player actions for one ImageDetail to EventLogger. Each callback logs under the
 * "uaction" category with its own action name, the promotion guid and root id of detail, and null
 * as the fourth argument.
 */
package app.net;

import com.valnezo.sdk.activity.ImageDetail;

public class VideoPlayerListener implements VideoPlaybackController.ActionListener {
    public final ImageDetail detail;

    public VideoPlayerListener(ImageDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPlay() {
        EventLogger.logEvent(ImageDetail.getPromotionGuid(this.detail), "uaction", "video_click_pause", null, ImageDetail.getPromotionRootId(this.detail));
    }

    @Override
    public void onPause() {
        EventLogger.logEvent(ImageDetail.getPromotionGuid(this.detail), "uaction", "video_click_play", null, ImageDetail.getPromotionRootId(this.detail));
    }

    @Override
    public void onClose() {
        EventLogger.logEvent(ImageDetail.getPromotionGuid(this.detail), "uaction", "video_end", null, ImageDetail.getPromotionRootId(this.detail));
    }

    @Override
    public void onReplay() {
        EventLogger.logEvent(ImageDetail.getPromotionGuid(this.detail), "uaction", "video_click_replay", null, ImageDetail.getPromotionRootId(this.detail));
    }
}
