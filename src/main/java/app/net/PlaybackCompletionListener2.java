/*
 * Handles the end of video playback. It first calls the optional callback's onClose, skipped when
 * the callback is null. It then hides the owner's container and shows its replay panel, so the
 * replay option appears after playback ends even with no callback.
 */
package app.net;

import android.media.MediaPlayer;
import android.view.View;

public class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
  public final VideoDetailView owner;
  public final VideoPlaybackController.ActionListener callback;

  public PlaybackCompletionListener2(final VideoDetailView owner,
                                 final VideoPlaybackController.ActionListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onCompletion(final MediaPlayer mediaPlayer) {
    if (this.callback != null) {
      this.callback.onClose();
    }
    VideoDetailView.getContainer(owner).setVisibility(View.GONE);
    VideoDetailView.getReplayPanel(owner).setVisibility(View.VISIBLE);
  }
}
