/*
 * Turns touch gestures into horizontal scrolling of a FlingContainer. Drags shift its scroll X,
 * flings start its Scroller, a touch-down stops a running fling, and a confirmed tap binds the
 * item under the finger. Scroll changes are made while holding the host's monitor and are followed
 * by host.updateScroll().
 */
package app.net;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Iterator;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final FlingContainer host;

    public FlingGestureListener(FlingContainer host) {
        this.host = host;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stopping the scroller here lets a finger halt a running fling. Returning true is needed
        // for the detector to deliver the later gesture events.
        FlingContainer.getScroller(host).forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (host) {
            // Velocity is negated because scroll X moves opposite to the finger. X bounds are
            // unlimited and Y is pinned to 0.
            FlingContainer.getScroller(host).fling(FlingContainer.getScrollX(host), 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        host.updateScroll();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (host) {
            // distanceX is the previous X minus the current X, so a drag 30 px to the left gives
            // 30 and raises scroll X by 30.
            FlingContainer.setScrollX(host, FlingContainer.getScrollX(host) + (int) distanceX);
        }
        host.updateScroll();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Iterator iterator = host.adapter.activeItems.iterator();

        while (iterator.hasNext()) {
            PositionTracker reg = (PositionTracker) iterator.next();
            // The bounds are exclusive, and only the first item whose range contains the tap is
            // bound.
            if (e.getX() < reg.getCount() + reg.getY() && e.getX() > reg.getCount() + reg.getX()) {
                host.bindItem(reg);
                break;
            }
        }

        return true;
    }
}
