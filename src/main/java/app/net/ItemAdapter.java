/*
 * Adapts ItemScroller to the sticker popup: it creates one ItemView per result inside the given
 * ProgressView and keeps the content width in the scroller's slack field. It sets the visible
 * width through setDimensions. Every width change, whether at once or on each animation frame, is
 * followed by view.updateScroll so the ProgressView places its children again.
 */
package app.net;

import android.animation.ValueAnimator;

/**
 * Lays the sticker popup's results out in a row that scrolls sideways: each as wide as its image
 * at the row's height. moveTo changes the width the row shows, at once or animated; refresh
 * measures the width of all the content.
 */
public class ItemAdapter extends ItemScroller<SearchRequestManager.SearchItemEntry, ItemView> {
    public final ProgressView view;
    /** Whether results fade in as they come into the row. */
    public boolean animated = false;
    /**
     * Kept so that a later moveTo can cancel a width animation that is still running.
     */
    public ValueAnimator widthAnimator;

    public ItemAdapter(ProgressView view) {
        this.view = view;
    }

    @Override
    public ItemView createItemView() {
        return new ItemView(view);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** The content's width, from the last refresh. */
    public float getProgressValue() {
        return getSlack();
    }

    /** Measures the content: every result and the spacing at both ends. */
    public void refresh() {
        float width = 0;
        // Indices run from -1 through getItemCount(), one past each end. With 3 results,
        // computeItemOffset is summed over -1, 0, 1, 2 and 3, which covers the spacing at both
        // ends plus each result.
        for (int i = -1; i <= getItemCount(); i++) {
            width += computeItemOffset(i);
        }
        slack = width;
    }

    /** Shows the row over the width given, animated over the duration when it is positive. */
    public void moveTo(int width, int duration) {
        // A running animation is cancelled first; otherwise its frames would keep overwriting the
        // width set below.
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        if (duration <= 0) {
            setDimensions(width, spacing);
            view.updateScroll();
            return;
        }
        // It starts from the current viewWidth, so a move issued during an animation goes on from
        // where the cancelled one stopped.
        widthAnimator = ValueAnimator.ofInt(viewWidth, width);
        widthAnimator.setDuration(duration);
        widthAnimator.addUpdateListener(animation -> {
            // Spacing is passed unchanged; only the width animates.
            setDimensions((Integer) animation.getAnimatedValue(), spacing);
            view.updateScroll();
        });
        widthAnimator.start();
    }

    /**
     * Drops the results laid out (ProgressView.stop and reset, before new results show), so the
     * next scroll lays the current ones out afresh; a width animation under way goes on.
     */
    public void stopAnimation() {
        reset();
    }

    public void post(Runnable runnable) {
        view.post(runnable);
    }
}
