package app.net;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch-down toggles playback and shows the controller. Only ACTION_DOWN is consumed, so a whole
 * gesture toggles once.
 */
public class VideoTouchListener implements View.OnTouchListener {
    public final VideoPlaybackController videoView;
    public final VideoControllerView controller;
    public final VideoPlaybackController.VideoActionListener playbackCallback;

    public VideoTouchListener(VideoPlaybackController videoView, VideoControllerView controller,
            VideoPlaybackController.VideoActionListener playbackCallback) {
        this.videoView = videoView;
        this.controller = controller;
        this.playbackCallback = playbackCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
            // Playing means pause. The callback used here is onPlay, which EmojiVideoEventReporter
            // logs as the pause event.
            if (VideoPlaybackController.getVideoView(videoView).isPlaying()) {
                VideoPlaybackController.setCompleted(videoView, true);
                VideoPlaybackController.getVideoView(videoView).pause();
                playbackCallback.onPlay();
                VideoPlaybackController.getPlayButton(videoView).setVisibility(View.VISIBLE);
            } else if (VideoPlaybackController.isPrepared(videoView)) {
                VideoPlaybackController.getReplayPanel(videoView).setVisibility(View.GONE);
                VideoPlaybackController.getVideoView(videoView).start();
                VideoPlaybackController.setPrepared(videoView, false);
                playbackCallback.onDetail();
            } else {
                VideoPlaybackController.setCompleted(videoView, false);
                VideoPlaybackController.setPrepared(videoView, false);
                VideoPlaybackController.getPlayButton(videoView).setVisibility(View.GONE);
                VideoPlaybackController.getVideoView(videoView).start();
                playbackCallback.onPause();
            }
            controller.updatePausePlay();
            return true;
        }
        // Later events of the gesture are left unconsumed.
        return false;
    }
}
