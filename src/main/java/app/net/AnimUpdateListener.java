package app.net;

import android.animation.ValueAnimator;

import com.ixdetec.bqmmsdk.widget.a_2;

public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 view;

    public AnimUpdateListener(a_2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        // Maps the animator fraction onto the range from OooOo0o to OooOo0: with 10, 30 and
        // fraction 0.5 it stores 20.
        a_2.OooOOOo(this.view, ((a_2.OooOo0(this.view) - a_2.OooOo0o(this.view)) * animatedValue) + a_2.OooOo0o(this.view));
        this.view.invalidate();
    }
}
