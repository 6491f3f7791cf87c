/*
 * Bridges a VideoController's full-screen requests to a VideoDetailView. It reads the view's
 * full-screen flag through static accessors and passes the player's current position to the view's
 * listener.
 */
package app.net;

public class VideoDetailFullScreenListener implements VideoController.FullScreenListener {
    public final VideoDetailView owner;

    public VideoDetailFullScreenListener(VideoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isFullScreen() {
        return VideoDetailView.isFullscreen(this.owner);
    }

    /**
     * Tells the listener to leave or to enter full screen, with the player's current position.
     */
    @Override
    public void toggleFullScreen() {
        // The flag is only read here, never changed; it decides which listener call is made.
        if (VideoDetailView.isFullscreen(this.owner)) {
            VideoDetailView.getListener(this.owner).onExitFullscreen(VideoDetailView.getPlayer(this.owner).getCurrentPosition());
        } else {
            VideoDetailView.getListener(this.owner).onEnterFullscreen(VideoDetailView.getPlayer(this.owner).getCurrentPosition());
        }
    }
}
