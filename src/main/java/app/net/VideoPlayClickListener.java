/*
 * On a click, calls onStart on the player's callback if one is set, then records the video's
 * duration and current position into the player's info map.
 */
package app.net;

import android.view.View;

public class VideoPlayClickListener implements View.OnClickListener {
    public final VideoPlaybackController playerView;

    public VideoPlayClickListener(VideoPlaybackController videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override
    public void onClick(View view) {
        if (VideoPlaybackController.callbackOf(this.playerView) != null) {
            VideoPlaybackController.callbackOf(this.playerView).onStart();
        }
        // Errors while reading the positions or writing the map are printed and dropped, so this
        // step never throws out of the click handler.
        try {
            VideoPlaybackController.videoInfoOf(this.playerView).put("duration", VideoPlaybackController.videoViewOf(this.playerView).getDuration());
            VideoPlaybackController.videoInfoOf(this.playerView).put("play_time", VideoPlaybackController.videoViewOf(this.playerView).getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
