package app.net;

import android.view.View;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

  public final VideoPlayerView handler;

  public SystemUiVisibilityListener(VideoPlayerView handler) {
    this.handler = handler;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // bit 4 is the fullscreen flag; once it is cleared, schedule message 0 after a delay
    if ((visibility & 4) == 0) {
      // Each qualifying change posts another delayed message. Messages already queued are not
      // removed.
      VideoPlayerView.getUiHandler(handler).sendEmptyMessageDelayed(0, 1500L);
    }
  }
}
