/*
 * A TextView that writes its own label. setCountDown fixes an end time and setFullscreen swaps the
 * background. update writes the text and, while time is left, schedules itself again at the next
 * whole-second boundary.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The close button of a popup ad: a "×" in a translucent circle, or in full screen a rounded
 * "skip" box. While a countdown runs it shows the seconds left, updated every second.
 */
public class CloseButton extends TextView {
    /**
     * An absolute wall-clock end time in milliseconds; -1 means there is no countdown.
     */
    public long endTime = -1;
    public boolean fullscreen = false;
    /**
     * The same Runnable is reused, so update can cancel the pending tick before it posts the next
     * one.
     */
    public final Runnable tick = this::update;

    public CloseButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setFullscreen(false);
    }

    /** A countdown of the given milliseconds; none when not positive. */
    public void setCountDown(long millis) {
        endTime = millis > 0 ? System.currentTimeMillis() + millis : -1;
        update();
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        if (fullscreen) {
            background.setCornerRadius(ScreenUtil.dpToPx(getContext(), 4.0f));
        } else {
            background.setShape(GradientDrawable.OVAL);
        }
        setBackgroundDrawable(background);
        update();
    }

    private void update() {
        // Cancelling the pending tick first keeps at most one tick queued.
        removeCallbacks(tick);
        long left = endTime - System.currentTimeMillis();
        if (endTime > 0 && left > 0) {
            // Rounds up: with 2500 ms left it shows 3, and the next tick, 500 ms later, lands at
            // 2000 ms left and shows 2.
            long seconds = (left + 999) / 1000;
            setText(fullscreen ? "跳过 " + seconds : String.valueOf(seconds));
            postDelayed(tick, left - (seconds - 1) * 1000);
        } else {
            setText(fullscreen ? "跳过" : "×");
        }
    }
}
