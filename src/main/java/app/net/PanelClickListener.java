/*
 * Replays the video when the replay panel is clicked. It restarts the video view, clears the
 * completed and prepared flags, hides the replay panel and the play button, and then calls
 * onReplay on the action listener if one is set.
 */
package app.net;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final VideoPlaybackController controller;

    public PanelClickListener(VideoPlaybackController videoPlaybackController) {
        this.controller = videoPlaybackController;
    }

    @Override
    public void onClick(View view) {
        VideoPlaybackController.videoViewOf(this.controller).start();
        VideoPlaybackController.setCompletedOf(this.controller, false);
        VideoPlaybackController.setPreparedOf(this.controller, false);
        VideoPlaybackController.replayPanelOf(this.controller).setVisibility(View.GONE);
        VideoPlaybackController.playButtonOf(this.controller).setVisibility(View.GONE);
        if (VideoPlaybackController.actionListenerOf(this.controller) != null) {
            VideoPlaybackController.actionListenerOf(this.controller).onReplay();
        }
    }
}
