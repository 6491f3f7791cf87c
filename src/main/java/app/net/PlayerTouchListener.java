/*
 * Toggles video playback on touch-down. It shows the controller, then pauses a playing video and
 * reveals the play button. Otherwise it hides the detail view and play button, starts playback and
 * calls onReplay if the detail view had been visible. It then refreshes the controller's
 * play/pause button and consumes the down event.
 */
package app.net;

import android.view.MotionEvent;
import android.view.View;

public class PlayerTouchListener implements View.OnTouchListener {
    public final VideoController touchGuard;
    public final VideoPlaybackController.ActionListener tapCallback;
    public final VideoDetailView playerHolder;

    public PlayerTouchListener(VideoDetailView videoView, VideoController controller, VideoPlaybackController.ActionListener action) {
        this.playerHolder = videoView;
        this.touchGuard = controller;
        this.tapCallback = action;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchGuard.show();
            if (VideoDetailView.getPlayer(playerHolder).isPlaying()) {
                VideoDetailView.getPlayer(playerHolder).pause();
                VideoDetailView.getPlayButton(playerHolder).setVisibility(View.VISIBLE);
            } else {
                // Visibility is read before the view is hidden, so onReplay fires only for a tap
                // made while the detail view was on screen.
                boolean detailShown = VideoDetailView.getDetailView(playerHolder).getVisibility() == View.VISIBLE;
                VideoDetailView.getDetailView(playerHolder).setVisibility(View.GONE);
                VideoDetailView.getPlayButton(playerHolder).setVisibility(View.GONE);
                VideoDetailView.getPlayer(playerHolder).start();
                if (detailShown) {
                    tapCallback.onReplay();
                }
            }
            // Runs after either branch so the button matches the player state that was just set.
            touchGuard.updatePlayPauseButton();
            return true;
        }
        // For other actions, returning false lets the view's own onTouchEvent handle them.
        return false;
    }

}
