package app.net;

public class PlaybackControlAdapter implements VideoControllerView.FullScreenListener {
    public final VideoPlaybackController player;

    public PlaybackControlAdapter(VideoPlaybackController player) {
        this.player = player;
    }

    @Override
    public boolean isFullScreen() {
        return VideoPlaybackController.isFullScreen(player);
    }

    @Override
    public void toggleFullScreen() {
        // The current state picks the direction, and both branches hand the current playback
        // position to the callback.
        if (VideoPlaybackController.isFullScreen(player)) {
            VideoPlaybackController.getCallback(player).exitFullScreen(VideoPlaybackController.getVideoView(player).getCurrentPosition());
        } else {
            VideoPlaybackController.getCallback(player).enterFullScreen(VideoPlaybackController.getVideoView(player).getCurrentPosition());
        }
    }
}
