/*
 * Fling scrolling for a ViewGroup whose items live in an ItemScroller adapter. Touches reach both
 * the children and a GestureDetector driving a FlingGestureListener on this container;
 * updateScroll turns the Scroller's x into a delta for the adapter, refreshes each active item and
 * posts a RunTaskRunnable while the fling is unfinished. Subclasses supply bindItem.
 */
package app.net;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public abstract class FlingContainer<I extends IntArrayCallback, E extends PositionTracker<I>, W extends ItemScroller<I, E>> extends ViewGroup {
    public W adapter;
    public Scroller scroller;

    public int lastScrollX = 0;
    public int scrollX = 0;

    public static int setScrollX(FlingContainer container, int i) {
        container.scrollX = i;
        return i;
    }

    public static Scroller getScroller(FlingContainer container) {
        return container.scroller;
    }

    public static int getScrollX(FlingContainer container) {
        return container.scrollX;
    }

    public FlingContainer(Context context) {
        super(context);

        scroller = new Scroller(context);
        // Doubling the platform scroll friction makes flings slow down and stop sooner than the
        // default.
        scroller.setFriction(2 * ViewConfiguration.getScrollFriction());

        FlingGestureListener gestureListener = new FlingGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public abstract void bindItem(E layout);

    public void updateScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // The delta is previous minus current x; e.g. 120 then 150 passes -30 to the adapter.
        int dx = lastScrollX - scrollX;
        lastScrollX = scrollX;

        if (adapter.scrollBy(dx)) {
            // A true result from the adapter stops the fling at once.
            scroller.forceFinished(true);
        }
        for (Object next : adapter.activeItems) {
            ((PositionTracker) next).onUpdate();
        }

        invalidate();
        if (!scroller.isFinished()) {
            post(new RunTaskRunnable(this));
        }
    }

    public void addView(View child) {
        // addViewInLayout adds the child without requesting another layout; -2 is WRAP_CONTENT for
        // both sides.
        super.addViewInLayout(child, -1, new LayoutParams(-2, -2));
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        updateScroll();
    }

    public GestureDetector gestureDetector;

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean simple = super.dispatchTouchEvent(event);
        boolean complex = gestureDetector.onTouchEvent(event);
        // The non-short-circuit | makes the GestureDetector see every event, even one a child
        // already consumed.
        return simple | complex;
    }
}
