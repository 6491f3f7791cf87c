/*
 * Turns GestureDetector callbacks into writes to the HorizontalPager's public fields and asks for
 * a new layout after moving the offset; it keeps no state of its own.
 */
package app.net;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The gestures of a HorizontalPager: a touch stops its scroll and runs its settle action, a drag
 * moves the pages with the finger, a fling sets the velocity the release snaps with, and a tap runs
 * its tap action.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final HorizontalPager pager;

    public SwipeGestureListener(HorizontalPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stopping the scroller where it is lets a touch catch a moving page, and zeroing velocity
        // makes a drag released without a fling snap with no speed.
        pager.scroller.forceFinished(true);
        pager.velocity = 0;
        if (pager.settleAction != null) {
            pager.settleAction.run();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        pager.dragging = true;
        // distanceX is the last x minus the new x, so subtracting it follows the finger: moving
        // right 10px gives -10 and raises the offset by 10.
        pager.scrollOffset -= distanceX;
        pager.requestLayout();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        pager.velocity = velocityX;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (pager.relayoutAction != null) {
            pager.relayoutAction.run();
        }
        return true;
    }
}
