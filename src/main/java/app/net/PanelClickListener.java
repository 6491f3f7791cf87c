package app.net;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final VideoPlaybackController controller;

    public PanelClickListener(VideoPlaybackController videoPlaybackController) {
        this.controller = videoPlaybackController;
    }

    @Override
    public void onClick(View view) {
        // Playback restarts and the completed and prepared flags are cleared before the replay
        // panel and play button are hidden.
        VideoPlaybackController.getVideoView(this.controller).start();
        VideoPlaybackController.setCompleted(this.controller, false);
        VideoPlaybackController.setPrepared(this.controller, false);
        VideoPlaybackController.getReplayPanel(this.controller).setVisibility(View.GONE);
        VideoPlaybackController.getPlayButton(this.controller).setVisibility(View.GONE);
        // The action listener is optional, so onReplay is only called when one is set.
        if (VideoPlaybackController.getActionListener(this.controller) != null) {
            VideoPlaybackController.getActionListener(this.controller).onReplay();
        }
    }
}
