/*
 * Responds to video player events on an image detail screen. onStop reports an ad click when an ad
 * is present, and onStart pauses playback and closes the screen. onStartAt and onStopAt enter and
 * leave fullscreen, either by rotating the activity and saving the playback position on its intent
 * or through the controller's own fullscreen. Both fullscreen paths log the same event.
 */
package app.net;

import android.content.pm.ActivityInfo;

import com.valnezo.app.promotion.Promotion;
import com.valnezo.sdk.activity.ImageDetail;

public class VideoFullscreenListener implements VideoPlaybackController.PlayerCallback{

    public final ImageDetail detail;
    public final VideoPlaybackController controller;
    public final int width;
    public final int height;
    public final boolean fullscreen;
    public final Promotion adItem;
    public VideoFullscreenListener(ImageDetail host,VideoPlaybackController controller, int width,int height,boolean fullscreen,Promotion ad){
        this.detail = host;
        this.controller = controller;
        this.width = width;
        this.height = height;
        this.fullscreen = fullscreen;
        this.adItem = ad;
    }

    @Override
    public void onStop() {
        // Without an ad item nothing happens. Otherwise the guid that AdClickHandler returns
        // replaces the current guid stored on detail, which was also passed in.
        if(this.adItem != null){
            ImageDetail.setPromotionGuid(detail,
                    AdClickHandler.handleClick(
                            this.detail,
                            this.adItem,
                            ImageDetail.getPromotionGuid(detail),
                            "video_adclick",
                            null,
                            ImageDetail.getPromotionRootId(detail)
                    )
            );
        }
    }

    @Override
    public void onStart() {
        controller.pauseVideo();
        detail.finish();
    }

    @Override
    public void onStopAt(int position) {
        // When fullscreen was reached by rotation, it is left by forcing portrait, clearing
        // is_entering_video_fullscreen and storing position as saved_video_progress on the intent.
        // Otherwise the controller leaves its own fullscreen view.
        if(fullscreen){
            detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            detail.getIntent().putExtra("is_entering_video_fullscreen",false);
            detail.getIntent().putExtra("saved_video_progress",position);
        } else {
            controller.exitFullScreen();
        }
        // Entering and leaving log the same event name, so this log does not tell the two apart.
        EventLogger.logEvent(
                ImageDetail.getPromotionGuid(detail),
                "uaction",
                "video_click_fullscreen",
                null,
                ImageDetail.getPromotionRootId(detail)
        );


    }

    @Override
    public void onStartAt(int position) {
        // Only wider-than-tall video rotates: a 1920x1080 video switches the activity to landscape
        // and saves the position on the intent, while a 720x1280 video uses the controller's
        // in-place fullscreen.
        if(width > height){
            detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            detail.getIntent().putExtra("is_entering_video_fullscreen",true);
            detail.getIntent().putExtra("saved_video_progress",position);
        } else {
            controller.enterFullScreen();
        }
        EventLogger.logEvent(
                ImageDetail.getPromotionGuid(detail),
                "uaction",
                "video_click_fullscreen",
                null,
                ImageDetail.getPromotionRootId(detail)
        );
    }
}
