package app.net;

import android.animation.ValueAnimator;

import com.ixdetec.bqmmsdk.widget.a_2;

public class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final a_2 target;

    public ColorAnimatorListener(a_2 target, ValueAnimator animator) {
        this.animator = animator;
        this.target = target;
    }

    /**
     * Reads the value from the stored animator, not the callback argument, and it must be an
     * Integer or the cast fails. Both targets get the same color, then each gets its own alpha
     * derived from that value.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer) this.animator.getAnimatedValue();
        int fillAlpha = a_2.OooO0OO(this.target, alpha);
        int strokeAlpha = a_2.OooOO0O(this.target, alpha);
        a_2.OooOO0o(this.target).setColor(a_2.OooO0O0(this.target));
        a_2.OooOOo0(this.target).setColor(a_2.OooO0O0(this.target));
        a_2.OooOO0o(this.target).setAlpha(fillAlpha);
        a_2.OooOOo0(this.target).setAlpha(strokeAlpha);
    }
}
