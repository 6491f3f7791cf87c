/*
 * Click handler bound to one VideoController for its whole lifetime.
 */
package app.net;

import android.view.View;

/**
 * The play/pause button of a VideoController: it toggles playback and keeps the controls up for
 * three more seconds.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoController owner;

    public PlayPauseClickListener(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        VideoController.callTogglePlayback(owner);
        // Runs after the toggle on every click, asking for another 3000 ms of shown controls.
        owner.showWithTimeout(3000);
    }
}
