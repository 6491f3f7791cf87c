/*
 * Restores a VideoPlaybackController's state when its video view is prepared again, from the ended
 * flag, position and paused flag captured at construction. ended takes precedence over paused, and
 * each of these two branches sets one flag on the controller through its static accessors.
 */
package app.net;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Brings a resumed video back to where it was paused: once prepared it seeks to the saved
 * position, then shows the replay panel when the video had ended, the play button when the user
 * had paused it, or else plays on.
 */
public class OnPreparedStartListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlaybackController owner;
    public final boolean ended;
    public final int position;
    public final boolean paused;

    public OnPreparedStartListener(VideoPlaybackController owner, boolean ended, int position, boolean paused) {
        this.owner = owner;
        this.ended = ended;
        this.position = position;
        this.paused = paused;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Seeks before any branch, so the replay panel, the paused frame and resumed playback all
        // start at the saved position.
        mediaPlayer.seekTo(position);
        if (ended) {
            VideoPlaybackController.setPreparedOf(owner, true);
            VideoPlaybackController.playButtonOf(owner).setVisibility(View.GONE);
            VideoPlaybackController.replayPanelOf(owner).setVisibility(View.VISIBLE);
        } else if (paused) {
            VideoPlaybackController.setCompletedOf(owner, true);
            VideoPlaybackController.playButtonOf(owner).setVisibility(View.VISIBLE);
        } else {
            mediaPlayer.start();
        }
        // Cleared after the first preparation, so a later prepare of the same view does not seek
        // back to this position again.
        VideoPlaybackController.videoViewOf(owner).setOnPreparedListener(null);
    }
}
