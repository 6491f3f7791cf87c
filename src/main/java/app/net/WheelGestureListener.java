/*
 * Routes fling gestures to the wheel view, passing only the vertical velocity. It returns true so
 * the gesture detector treats every fling as handled.
 */
package app.net;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelGestureListener(WheelView view) {
        wheelView = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.OooOOo(velocityY);
        return true;
    }
}
