package app.net;

public class VideoDetailFullScreenListener implements VideoController.FullScreenListener {
    public final VideoDetailView owner;

    public VideoDetailFullScreenListener(VideoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isFullScreen() {
        return VideoDetailView.isPlaying(this.owner);
    }

    /**
     * Reports the player's current position to the controller, as playing or as paused depending
     * on owner state.
     */
    @Override
    public void toggleFullScreen() {
        if (VideoDetailView.isPlaying(this.owner)) {
            VideoDetailView.getController(this.owner).onPlaying(VideoDetailView.getPlayer(this.owner).getCurrentPosition());
        } else {
            VideoDetailView.getController(this.owner).onPaused(VideoDetailView.getPlayer(this.owner).getCurrentPosition());
        }
    }
}
