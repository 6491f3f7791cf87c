/*
 * On every animation frame, restyles a DownloadButton's pulse fill and border paints from the
 * animator's current alpha value.
 */
package app.net;

import android.animation.ValueAnimator;

import com.ixdetec.bqmmsdk.widget.DownloadButton;

public class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final DownloadButton target;

    public ColorAnimatorListener(DownloadButton target, ValueAnimator animator) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast fails.
        int alpha = (Integer) this.animator.getAnimatedValue();
        int fillAlpha = DownloadButton.fillAlpha(this.target, alpha);
        int strokeAlpha = DownloadButton.borderAlpha(this.target, alpha);
        DownloadButton.getPulseFillPaint(this.target).setColor(DownloadButton.getPulseColor(this.target));
        DownloadButton.getPulseBorderPaint(this.target).setColor(DownloadButton.getPulseColor(this.target));
        // The alphas are applied after setColor because setColor also replaces the paint's alpha
        // with the alpha of the color.
        DownloadButton.getPulseFillPaint(this.target).setAlpha(fillAlpha);
        DownloadButton.getPulseBorderPaint(this.target).setAlpha(strokeAlpha);
    }
}
