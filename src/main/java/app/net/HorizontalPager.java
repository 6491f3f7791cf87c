package app.net;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class HorizontalPager extends ViewGroup {

    /**
     * A callback for events occurring on a page.
     */
    public static interface PageChangeListener {
        /**
         * Called when the user scrolls to the next page.
         */
        void onNext();

        /**
         * Called when the user scrolls to the previous page.
         */
        void onPrevious();
    }

    /**
     * The left (previous) view.
     * <p>
     * Views are recycled, and the view order is changed every time the views are
     * scrolled.
     */
    public com.valnezo.sdk.widget.ImageLoadView leftView;

    /**
     * The center (current) view.
     * <p>
     * Views are recycled, and the view order is changed every time the views are
     * scrolled.
     */
    public com.valnezo.sdk.widget.ImageLoadView centerView;

    /**
     * The right (next) view.
     * <p>
     * Views are recycled, and the view order is changed every time the views are
     * scrolled.
     */
    public com.valnezo.sdk.widget.ImageLoadView rightView;
    /**
     * The page listener.
     * <p>
     * Callback is a no-op when null.
     */
    public PageChangeListener pageListener;
    /**
     * The velocity at the last drag event.
     */
    public float velocity = 0;
    /**
     * The horizontal offset of {@link #centerView} inside this view.
     */
    public float scrollOffset = 0;
    /**
     * Base fling velocity; {@link #flingLeft()} uses twice this value.
     */
    public final int flingThreshold;
    /**
     * Whether the user is dragging; cleared when a snap scroll starts.
     */
    public boolean dragging = false;
    /**
     * The scrolling controller. Tracks fling events and animates the scroll.
     */
    public final Scroller scroller;
    /**
     * Stores the current scrollX so we can figure out the delta for the next
     * scroll event.
     */
    public int lastScrollX = 0;
    /**
     * Set while a snap scroll animation runs.
     */
    public boolean scrolling = false;

    /**
     * @param context
     *            the context
     */
    public HorizontalPager(final Context context) {
        super(context);

        this.setBackgroundColor(Color.BLUE);
        this.setFocusable(true);

        flingThreshold = ScreenUtil.dpToPx(context, 400F);
        leftView = new com.valnezo.sdk.widget.ImageLoadView(context);
        leftView.setBackgroundColor(Color.BLUE);
        this.addView(leftView);

        rightView = new com.valnezo.sdk.widget.ImageLoadView(context);
        rightView.setBackgroundColor(Color.GREEN);
        this.addView(rightView);

        centerView = new com.valnezo.sdk.widget.ImageLoadView(context);
        centerView.setBackgroundColor(Color.RED);
        // Added last so the center view is drawn above the side views.
        this.addView(centerView);

        scroller = new Scroller(context);

        SwipeGestureListener swipeGestureListener =
                new SwipeGestureListener(this);
        gestureDetector = new GestureDetector(context, swipeGestureListener);
    }
    public Runnable relayoutAction;
    public Runnable settleAction;
    public Runnable releaseAction;
    public void setRelayoutAction(Runnable relayoutAction) {
        this.relayoutAction = relayoutAction;
    }
    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }
    public void setSettleAction(Runnable settleAction) {
        this.settleAction = settleAction;
    }
    public void setReleaseAction(Runnable releaseAction) {
        this.releaseAction = releaseAction;
    }
    private void relayout(){
        layoutViews();
        invalidate();
    }

    /**
     * Initiated a simulated page forward scroll.
     */
    public void flingLeft() {
        // Twice the threshold, negative for forward. At 400dp and density 2 that is -1600, which
        // passes -width/2 on a 1080px view, so it snaps a full page.
        velocity = -flingThreshold * 2;
        snapToPage();
    }

    private void snapToPage(){
        int scrollX = Math.round(scrollOffset);
        int width = getWidth();
        int dx;
        int duration;
        // A velocity beyond half the width either way snaps a whole page. Anything slower settles
        // back to offset 0.
        if (velocity > width / 2f) {
            dx = width - scrollX;
            // Faster flings finish sooner: dx 1080 at velocity 1600 gives 1080*1300/1600 ≈ 878 ms.
            duration = Math.round((Math.abs(dx) * 1300f) / velocity);
        } else if (velocity < -width / 2f) {
            dx = -width - scrollX;
            // The minus sign keeps the duration positive, since velocity is negative here.
            duration = Math.round((-Math.abs(dx) * 1300f) / velocity);
        } else {
            dx = 0 - scrollX;
            // The settle speed is fixed by width: half of a 1080px page takes 500 ms.
            duration = Math.round((Math.abs(dx) * 1000f) / width);
        }
        if (dx != 0) {
            scrolling = true;
            dragging = false;
            velocity = 0;
            // The scroller runs from 0 to dx, and layoutViews adds each step's delta to
            // scrollOffset.
            scroller.startScroll(0, 0, dx, 0, duration);

            // Reset so the first delta is measured from the scroller's start.
            lastScrollX = 0;
            layoutViews();
        }
    }

    private void layoutViews(){
        int width = getWidth();
        int height = getHeight();

        // Calculate and accumulate offset.
        if (scroller.computeScrollOffset()) {
            final int currX = scroller.getCurrX();
            final int diff = currX - lastScrollX;
            scrollOffset += diff;
            lastScrollX = currX;
        }
        // If the whole view is translated left or right beyond the
        // side of the center view, swap the views.
        if (scrollOffset > width / 2f) {
            shiftViewsBackward(width);
        } else if (scrollOffset <= -width / 2f) {
            shiftViewsForward(width);
        }

        // Layout the views based on the offset.
        final int scrollX = Math.round(scrollOffset);
        leftView.layout(scrollX - width, 0, Math.round(scrollOffset), height);
        View view = centerView;
        view.layout(scrollX, 0, scrollX + width, height);
        rightView.layout(scrollX + width, 0, scrollX + width + width, height);

        if (!scroller.isFinished()){
            // Let the scroller scroll
            post(this::relayout);
        }else if (scrolling){
            scrolling = false;
        }

    }

    private void shiftViewsForward(final int width) {
        // Rotate views (center = right, right = left, left = center).
        final com.valnezo.sdk.widget.ImageLoadView temp = centerView;
        centerView = rightView;
        rightView = leftView;
        leftView = temp;

        // Fix the offset.
        scrollOffset += width;

        if (pageListener != null) {
            pageListener.onNext();
        }
    }

    private void shiftViewsBackward(final int width) {
        // Rotate views (center = left, left = right, right = center).
        final com.valnezo.sdk.widget.ImageLoadView temp = centerView;
        centerView = leftView;
        leftView = rightView;
        rightView = temp;

        scrollOffset -= width;

        if (pageListener != null) {
            pageListener.onPrevious();
        }
    }
    public final GestureDetector gestureDetector;
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        // Automatically settle when lifting the finger
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Every lift snaps, even without a fling, and releaseAction runs after the snap has
            // started.
            snapToPage();
            if (releaseAction != null){
                releaseAction.run();
            }
        }
        return handled;
    }

    public com.valnezo.sdk.widget.ImageLoadView getCenterView() {
        return centerView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutViews();
    }

    public com.valnezo.sdk.widget.ImageLoadView getLeftView() {
        return leftView;
    }
    public com.valnezo.sdk.widget.ImageLoadView getRightView() {
        return rightView;
    }

}
