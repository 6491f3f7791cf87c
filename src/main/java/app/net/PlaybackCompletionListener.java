package app.net;

import android.media.MediaPlayer;
import android.view.View;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final public VideoPlaybackController owner;
    final public VideoPlaybackController.VideoActionListener actionListener;

    public PlaybackCompletionListener(VideoPlaybackController videoPlaybackController, VideoPlaybackController.VideoActionListener actionListener) {
        this.owner = videoPlaybackController;
        this.actionListener = actionListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the player as prepared and lets an optional listener react before the UI swaps the
        // play button for the replay panel.
        VideoPlaybackController.setPrepared(this.owner, true);
        if (this.actionListener != null) {
            this.actionListener.onClose();
        }
        VideoPlaybackController.getPlayButton(this.owner).setVisibility(View.GONE);
        VideoPlaybackController.getReplayPanel(this.owner).setVisibility(View.VISIBLE);
    }
}
