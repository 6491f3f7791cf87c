/*
 * Turns touch gestures into paging state on an EmojiPagerView: flings record the horizontal
 * velocity and scrolls move the page offset, each under the view's lock.
 */
package app.net;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScrollFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final EmojiPagerView host;

    public ScrollFlingListener(EmojiPagerView emojiPagerView) {
        super();
        this.host = emojiPagerView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Claiming the down event lets a caller that returns this from onTouchEvent receive the
        // rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        synchronized (host) {
            EmojiPagerView.setVelocity(host, f);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        synchronized (host) {
            // The scroll distance is the old position minus the new, so subtracting moves the
            // offset with the finger: offset 10 and distance 25 give -15, which hasRightPage then
            // pins to 0.
            EmojiPagerView.setPageOffset(host, EmojiPagerView.getPageOffset(host) - f);
            if (host.hasLeftPage && EmojiPagerView.getPageOffset(host) > 0.0f) {
                EmojiPagerView.setPageOffset(host, 0.0f);
            } else if (host.hasRightPage && EmojiPagerView.getPageOffset(host) < 0.0f) {
                EmojiPagerView.setPageOffset(host, 0.0f);
            }
        }
        EmojiPagerView.updateLayout(host);
        return true;
    }
}
