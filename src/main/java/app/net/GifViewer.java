/*
 * Splits a combined session string into a session id and key, logs a "viewGIF" event with the
 * session and GIF ids, then starts the image load into the view and registers a load callback
 * tagged with the request id read from the view just before the load.
 */
package app.net;

import com.valnezo.sdk.widget.DTImageView;

import java.util.HashMap;

/**
 * Loads a GIF into a {@link DTImageView} and logs a "viewGIF" event for it.
 *
 */
public class GifViewer {

  public static void showGif(String sessionIdAndKey, String gifId, DTImageView imageView,
      int gifWidth, int gifHeight, ResultCallback2 callback) {
    SessionInfo info = SessionInfo.parse(sessionIdAndKey);
    // A session string that does not parse skips both the event and the load, and the callback is
    // never called.
    if (info != null) {
      String sessionId = info.getSessionId();

      HashMap<String, Object> eventParams = new HashMap<>(2);
      eventParams.put("session_id", sessionId);
      eventParams.put("gif_id", gifId);
      EventLogger.logEvent("viewGIF", eventParams);

      int loadId = imageView.nextRequestId();
      imageView.setImage(sessionId, info.getKey(), gifId, gifWidth, gifHeight, callback);
      EventLogger.registerImageCallback(gifId, new ImageLoadCallback3(imageView, loadId));
    }
  }
}
