package app.net;

import android.view.View;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

  public final VideoPlaybackController handler;

  public SystemUiVisibilityListener(VideoPlaybackController handler) {
    this.handler = handler;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // bit 4 is the fullscreen flag; once it is cleared, schedule message 0 after a delay
    if ((visibility & 4) == 0) {
      // Each qualifying change posts another delayed message. Messages already queued are not
      // removed.
      VideoPlaybackController.uiHandlerOf(handler).sendEmptyMessageDelayed(0, 1500L);
    }
  }
}
