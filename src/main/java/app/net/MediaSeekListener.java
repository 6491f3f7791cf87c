/*
 * Couples a VideoController's seek bar to its player through the controller's static accessors. A
 * touch start pins the controls open and stops the periodic progress refresh so it won't move the
 * thumb under the finger, each move made by the user seeks, and release restores the refresh and a
 * short timeout.
 */
package app.net;

import android.widget.MediaController;
import android.widget.SeekBar;

/**
 * The progress bar of a VideoController: while the user drags, the controls stay up and the
 * progress refresh stops; a drag seeks the video (progress runs 0 to 1000 over its duration).
 */
public class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    /** The controller's message that refreshes the progress. */
    private static final int SHOW_PROGRESS = 2;

    public final VideoController owner;

    public MediaSeekListener(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // One hour keeps the controls up for the whole drag; release brings the timeout back to
        // three seconds.
        owner.showWithTimeout(60 * 60 * 1000);
        VideoController.setDragging(owner, true);
        VideoController.getMessageHandler(owner).removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        MediaController.MediaPlayerControl player = VideoController.getPlayer(owner);
        if (player == null || !fromUser) {
            return;
        }
        // Multiplies as long before dividing, so a long duration times a progress of up to 1000
        // cannot overflow int; e.g. a duration of 120000 ms at progress 250 gives 120000 * 250 /
        // 1000 = 30000 ms.
        long position = ((long) player.getDuration() * progress) / 1000L;
        player.seekTo((int) position);
        if (VideoController.getCurrentTimeView(owner) != null) {
            VideoController.getCurrentTimeView(owner).setText(VideoController.callFormatTime(owner, (int) position));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        VideoController.setDragging(owner, false);
        VideoController.callUpdateProgress(owner);
        owner.updatePlayPauseButton();
        owner.showWithTimeout(3000);
        // Sent only after the dragging flag is cleared and the progress is updated, so the
        // restarted refresh starts from the released position.
        VideoController.getMessageHandler(owner).sendEmptyMessage(SHOW_PROGRESS);
    }
}
