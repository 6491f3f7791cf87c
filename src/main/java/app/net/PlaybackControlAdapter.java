/*
 * Links a video controller's full-screen button to a VideoPlaybackController. Toggling does not
 * switch the mode here; it reports the current playback position to the player's callback, as a
 * stop when already in full screen and as a start otherwise.
 */
package app.net;

public class PlaybackControlAdapter implements VideoControllerView.FullScreenListener {
    public final VideoPlaybackController player;

    public PlaybackControlAdapter(VideoPlaybackController player) {
        this.player = player;
    }

    @Override
    public boolean isFullScreen() {
        return VideoPlaybackController.isFullScreenOf(player);
    }

    @Override
    public void toggleFullScreen() {
        if (VideoPlaybackController.isFullScreenOf(player)) {
            VideoPlaybackController.callbackOf(player).onStopAt(VideoPlaybackController.videoViewOf(player).getCurrentPosition());
        } else {
            VideoPlaybackController.callbackOf(player).onStartAt(VideoPlaybackController.videoViewOf(player).getCurrentPosition());
        }
    }
}
