/*
 * Toggles video playback on each touch-down, showing the controller and notifying the action
 * listener. The checks run in order: playing, then prepared for replay, then any other stopped
 * state. Each branch updates the controller's flags and the play or replay views before the
 * pause/play button is refreshed.
 */
package app.net;

import android.view.MotionEvent;
import android.view.View;

public class VideoTouchListener implements View.OnTouchListener {
    public final VideoPlaybackController videoView;
    public final VideoControllerView controller;
    public final VideoPlaybackController.ActionListener playbackCallback;

    public VideoTouchListener(VideoPlaybackController videoView, VideoControllerView controller,
            VideoPlaybackController.ActionListener playbackCallback) {
        this.videoView = videoView;
        this.controller = controller;
        this.playbackCallback = playbackCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled and consumed. All other actions return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
            // Playing: sets the completed flag, pauses, reports through onPlay and shows the play
            // button.
            if (VideoPlaybackController.videoViewOf(videoView).isPlaying()) {
                VideoPlaybackController.setCompletedOf(videoView, true);
                VideoPlaybackController.videoViewOf(videoView).pause();
                playbackCallback.onPlay();
                VideoPlaybackController.playButtonOf(videoView).setVisibility(View.VISIBLE);
            } else if (VideoPlaybackController.isPreparedOf(videoView)) {
                VideoPlaybackController.replayPanelOf(videoView).setVisibility(View.GONE);
                VideoPlaybackController.videoViewOf(videoView).start();
                VideoPlaybackController.setPreparedOf(videoView, false);
                playbackCallback.onReplay();
            } else {
                // Any other stopped state: clears both flags, hides the play button, starts and
                // reports through onPause.
                VideoPlaybackController.setCompletedOf(videoView, false);
                VideoPlaybackController.setPreparedOf(videoView, false);
                VideoPlaybackController.playButtonOf(videoView).setVisibility(View.GONE);
                VideoPlaybackController.videoViewOf(videoView).start();
                playbackCallback.onPause();
            }
            // Runs after every branch so the button matches the new playback state.
            controller.updatePausePlay();
            return true;
        }
        return false;
    }
}
