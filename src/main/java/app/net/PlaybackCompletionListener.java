/*
 * When the media player finishes, marks the owning VideoPlaybackController as prepared, tells the
 * optional ActionListener to close, hides the play button and shows the replay panel.
 */
package app.net;

import android.media.MediaPlayer;
import android.view.View;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final public VideoPlaybackController owner;
    final public VideoPlaybackController.ActionListener actionListener;

    public PlaybackCompletionListener(VideoPlaybackController videoPlaybackController, VideoPlaybackController.ActionListener actionListener) {
        this.owner = videoPlaybackController;
        this.actionListener = actionListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoPlaybackController.setPreparedOf(this.owner, true);
        // The ActionListener may be null; then only the controller's state and views change.
        if (this.actionListener != null) {
            this.actionListener.onClose();
        }
        VideoPlaybackController.playButtonOf(this.owner).setVisibility(View.GONE);
        VideoPlaybackController.replayPanelOf(this.owner).setVisibility(View.VISIBLE);
    }
}
