package app.net;

import android.view.View;

public class VideoPlayClickListener implements View.OnClickListener {
    public final VideoPlayerView playerView;

    public VideoPlayClickListener(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override
    public void onClick(View view) {
        // The callback may be absent. The timing values below are still recorded without it.
        if (VideoPlayerView.getCallback(this.playerView) != null) {
            VideoPlayerView.getCallback(this.playerView).onVideoClick();
        }
        // These are read after onVideoClick has run. Failures are printed and swallowed, so a
        // click never throws.
        try {
            VideoPlayerView.getVideoInfo(this.playerView).put("duration", VideoPlayerView.getVideoView(this.playerView).getDuration());
            VideoPlayerView.getVideoInfo(this.playerView).put("play_time", VideoPlayerView.getVideoView(this.playerView).getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
