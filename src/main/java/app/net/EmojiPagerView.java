/*
 * Implements a horizontal pager that recycles three EmojiPopupView pages, laid out side by side at
 * pageOffset. On a finger lift, dispatchTouchEvent picks a target of one page width left or right,
 * or zero. It rotates the page references to match and starts the Scroller. While the scroll runs,
 * layoutPages posts itself every frame, repositions the pages from the scroller position and
 * applies any pending swap. When the scroller finishes, layoutPages resets velocity and baseOffset
 * and reports a pending page to the PageChangeListener. The keyboard's transition flag blocks
 * gestures while a settle animation runs.
 */
package app.net;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.store.widget.DTStoreKeyboard;

public class EmojiPagerView extends ViewGroup {
    public final GestureDetector gestureDetector;
    public final DTStoreKeyboard keyboard;
    /**
     * The left, center and right references are reassigned whenever pages rotate, so each name
     * tracks a screen position, not a fixed view.
     */
    public EmojiPopupView leftPage;
    public EmojiPopupView centerPage;
    public EmojiPopupView rightPage;
    /**
     * dispatchTouchEvent allows a fling toward a side only when that side's flag is false.
     */
    public boolean hasLeftPage = true;
    public boolean hasRightPage = true;
    public final Scroller scroller;
    public PageChangeListener listener;
    /**
     * This is the gesture velocity, read on finger lift to choose between a fling and a plain
     * release. It is reset to 0 once a scroll settles.
     */
    public float velocity = 0.0f;
    /**
     * This is the horizontal position of the center page's left edge, in pixels. 0 means the
     * center page fills the view.
     */
    public float pageOffset = 0.0f;
    /**
     * This value is added to the scroller's current X so that pageOffset stays continuous after
     * layoutPages swaps pages in the middle of a scroll. It is reset to 0 when the scroll
     * finishes.
     */
    public int baseOffset = 0;
    public boolean swapLeftPending = false;
    public boolean swapRightPending = false;
    /**
     * This holds a page and subpage delivered once to onPageSettled when the scroll finishes. -1
     * means nothing is pending.
     */
    public int pendingPage = -1;
    public int pendingSubPage = -1;

    public interface PageChangeListener {
        void onSwipeNext();

        void onSwipePrevious();

        void onPageSettled(int i, int i2);
    }

    /**
     * These public static accessors let other classes in the package read and write velocity and
     * pageOffset, and trigger the private layoutPages.
     */
    public static float setVelocity(EmojiPagerView view, float value) {
        view.velocity = value;
        return value;
    }

    public static float getPageOffset(EmojiPagerView view) {
        return view.pageOffset;
    }

    public static float setPageOffset(EmojiPagerView view, float value) {
        view.pageOffset = value;
        return value;
    }

    public static void updateLayout(EmojiPagerView view) {
        view.layoutPages();
    }

    public void scrollLeftPage(float scrollDelta) {
        // Values at or below -2.0 are not forwarded to the page. The same check appears in the
        // center and right variants.
        if (scrollDelta > -2.0f) {
            this.leftPage.onScroll(scrollDelta);
        }
    }

    public void scrollCenterPage(float scrollDelta) {
        if (scrollDelta > -2.0f) {
            this.centerPage.onScroll(scrollDelta);
        }
    }

    public void scrollRightPage(float scrollDelta) {
        if (scrollDelta > -2.0f) {
            this.rightPage.onScroll(scrollDelta);
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void scrollPages(float scrollLeft, float scrollCenter, float scrollRight) {
        scrollLeftPage(scrollLeft);
        scrollCenterPage(scrollCenter);
        scrollRightPage(scrollRight);
    }

    public void bindPages(boolean isTransition, int leftPrevious, int leftCurrent, com.valnezo.store.result.ListItem leftData, int centerPrevious, int centerCurrent, com.valnezo.store.result.ListItem centerData, int rightPrevious, int rightCurrent, com.valnezo.store.result.ListItem rightData) {
        // Data is bound to all three pages before visibility is set, so only the center page ends
        // up shown.
        this.centerPage.setPage(centerPrevious, centerCurrent, centerData);
        this.leftPage.setPage(leftPrevious, leftCurrent, leftData);
        this.rightPage.setPage(rightPrevious, rightCurrent, rightData);
        if (isTransition) {
            this.centerPage.setShown(false);
        }
        this.centerPage.setShown(true);
        this.leftPage.setShown(false);
        this.rightPage.setShown(false);
        // Each flag becomes true when the matching data is null.
        this.hasLeftPage = leftData == null;
        this.hasRightPage = rightData == null;
    }

    public EmojiPagerView(Activity activity, DTStoreKeyboard keyboard, KeyboardStorePanel storePanel) {
        // The center page is added last, so at construction it draws above the side pages wherever
        // they overlap.
        super(activity);
        this.keyboard = keyboard;
        this.leftPage = new EmojiPopupView(activity, storePanel);
        addView(this.leftPage);
        this.rightPage = new EmojiPopupView(activity, storePanel);
        addView(this.rightPage);
        this.centerPage = new EmojiPopupView(activity, storePanel);
        addView(this.centerPage);
        this.scroller = new Scroller(activity);
        this.gestureDetector = new GestureDetector(activity, new ScrollFlingListener(this));
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int midSwipeWidth;
        int finalMove = 0;
        boolean result = super.dispatchTouchEvent(event);
        // Action 0 is ACTION_DOWN. A new touch after the scroller has finished clears the
        // keyboard's transition flag, so gestures are accepted again.
        if (event.getAction() == 0 && this.scroller.isFinished()) {
            this.keyboard.setInTransition(false);
        }
        // Gesture tracking and settling are skipped while keyboard.isInTransition() is true.
        if (!this.keyboard.isInTransition()) {
            result |= this.gestureDetector.onTouchEvent(event);
            // Action 1 is ACTION_UP, which is where the settle target is chosen.
            if (event.getAction() == 1) {
                midSwipeWidth = getWidth();
                int moveDistance = Math.round(this.pageOffset);
                int scrollDelta;
                int duration;
                // A fling settles faster with higher velocity; a plain release uses a fixed speed
                if (this.velocity > ((float) midSwipeWidth) / 2.0f && !this.hasLeftPage) {
                    finalMove = midSwipeWidth;
                    scrollDelta = finalMove - moveDistance;
                    // For example, with width 1000, velocity 2000 and offset 300, the target is
                    // 1000, the delta is 700 and the duration is round(700*1300/2000), which is
                    // 455 ms.
                    duration = Math.round(Math.abs(scrollDelta) * 1300.0f / this.velocity);
                } else if (this.velocity < ((float) (-midSwipeWidth)) / 2.0f && !this.hasRightPage) {
                    finalMove = -midSwipeWidth;
                    scrollDelta = finalMove - moveDistance;
                    duration = Math.round(-Math.abs(scrollDelta) * 1300.0f / this.velocity);
                } else {
                    // An offset beyond half the width in either direction snaps to that side;
                    // anything else returns to 0. For example, with width 1000 and offset 600, the
                    // target is 1000, the delta is 400 and the duration is 400 ms.
                    if (this.pageOffset > ((float) midSwipeWidth) / 2.0f || this.pageOffset <= ((float) (-midSwipeWidth)) / 2.0f) {
                        finalMove = this.pageOffset <= ((float) (-midSwipeWidth)) / 2.0f ? -midSwipeWidth : midSwipeWidth;
                    }
                    scrollDelta = finalMove - moveDistance;
                    duration = Math.round(Math.abs(scrollDelta) * 1000.0f / ((float) midSwipeWidth));
                }
                // The delta was computed before this rotation. Shifting moveDistance by one width
                // makes the scroll end at 0 on the newly centered page. In the example above, it
                // scrolls from -400 by 400 to reach 0.
                if (finalMove == midSwipeWidth) {
                    EmojiPopupView nextPage = this.rightPage;
                    this.rightPage = this.centerPage;
                    this.centerPage = this.leftPage;
                    this.leftPage = nextPage;
                    moveDistance -= midSwipeWidth;
                    this.pageOffset = (float) moveDistance;
                    this.hasLeftPage = true;
                    if (this.listener != null) {
                        this.listener.onSwipeNext();
                    }
                } else if (finalMove == -midSwipeWidth) {
                    EmojiPopupView previousPage = this.leftPage;
                    this.leftPage = this.centerPage;
                    this.centerPage = this.rightPage;
                    this.rightPage = previousPage;
                    moveDistance += midSwipeWidth;
                    this.pageOffset = (float) moveDistance;
                    this.hasRightPage = true;
                    if (this.listener != null) {
                        this.listener.onSwipePrevious();
                    }
                }
                // When the delta is zero, the pages are already in place, so no animation starts
                // and the transition flag stays unchanged.
                if (scrollDelta != 0) {
                    this.scroller.startScroll(moveDistance, 0, scrollDelta, 0, duration);
                    layoutPages();
                    this.keyboard.setInTransition(true);
                }
            }
        }
        return result;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
    }

    private void layoutPages() {
        int width = getWidth();
        int height = getHeight();
        // computeScrollOffset advances the scroller, so each call to layoutPages moves the
        // animation forward by one frame.
        if (this.scroller.computeScrollOffset()) {
            this.pageOffset = (float) (this.baseOffset + this.scroller.getCurrX());
        }
        this.leftPage.layout(Math.round(this.pageOffset - ((float) width)), 0, Math.round(this.pageOffset), height);
        this.centerPage.layout(Math.round(this.pageOffset), 0, Math.round(this.pageOffset + ((float) width)), height);
        this.rightPage.layout(Math.round(this.pageOffset + ((float) width)), 0, Math.round(this.pageOffset + ((float) (width * 2))), height);
        if (!this.scroller.isFinished()) {
            // The pending swaps are applied only while pageOffset is positive. Each swap rotates
            // the references like a finger swipe and shifts baseOffset by one width to keep the
            // position continuous.
            if (this.pageOffset > 0.0f) {
                if (this.swapLeftPending) {
                    this.swapLeftPending = false;
                    EmojiPopupView nextPage = this.rightPage;
                    this.rightPage = this.centerPage;
                    this.centerPage = this.leftPage;
                    this.leftPage = nextPage;
                    this.pageOffset -= (float) width;
                    this.baseOffset = -width;
                } else if (this.swapRightPending) {
                    this.swapRightPending = false;
                    EmojiPopupView previousPage = this.leftPage;
                    this.leftPage = this.centerPage;
                    this.centerPage = this.rightPage;
                    this.rightPage = previousPage;
                    this.pageOffset += (float) width;
                    this.baseOffset = width;
                }
            }
            // Reposting refreshLayout is what drives the animation: each frame re-lays out the
            // pages and invalidates the view until the scroller finishes.
            post(() -> refreshLayout());
            return;
        }
        if (this.velocity != 0.0f) {
            this.velocity = 0.0f;
        }
        this.baseOffset = 0;
        // The settled page is reported only after the scroll has fully finished, and only once,
        // because both pending values are reset to -1.
        if (this.pendingPage >= 0 && this.listener != null) {
            this.listener.onPageSettled(this.pendingPage, this.pendingSubPage);
            this.pendingSubPage = -1;
            this.pendingPage = -1;
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All three pages get the same measure specs, so each one is as wide as the pager itself.
        this.leftPage.measure(widthMeasureSpec, heightMeasureSpec);
        this.centerPage.measure(widthMeasureSpec, heightMeasureSpec);
        this.rightPage.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void refreshLayout() {
        layoutPages();
        invalidate();
    }
}
