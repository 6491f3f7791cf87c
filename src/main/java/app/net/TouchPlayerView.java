/*
 * Video view that toggles an attached controller on touch. A press shows the controller if it is
 * hidden and hides it if it is showing.
 */
package app.net;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

public class TouchPlayerView extends VideoView {
    public VideoControllerView controller;

    public TouchPlayerView(Context context) {
        super(context);
    }

    public void setController(VideoControllerView videoControllerView) {
        this.controller = videoControllerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. The press is consumed only when a controller is set; otherwise
        // the event goes to the default VideoView handling.
        if (motionEvent.getAction() == 0 && this.controller != null) {
            if (this.controller.isShowing()) {
                this.controller.hide();
            } else {
                this.controller.show();
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
