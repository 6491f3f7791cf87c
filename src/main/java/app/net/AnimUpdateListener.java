package app.net;

import android.animation.ValueAnimator;

import com.ixdetec.bqmmsdk.widget.DownloadButton;

public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadButton view;

    public AnimUpdateListener(DownloadButton view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        // Maps the animator fraction onto the range from the start to the target progress: with 10, 30 and
        // fraction 0.5 it stores 20.
        DownloadButton.setShownProgress(this.view, ((DownloadButton.getToProgress(this.view) - DownloadButton.getFromProgress(this.view)) * animatedValue) + DownloadButton.getFromProgress(this.view));
        this.view.invalidate();
    }
}
