/*
 * startAnimation prepares the drawable once on the background handler, then marks it prepared on
 * the main handler and schedules nextFrame. Each step loads a bitmap, advances the frame, redraws
 * the view and reschedules while running. stopAnimation clears the flag and removes the pending
 * step, so a later start resumes without preparing again.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.lang.ref.WeakReference;

/**
 * Draws an EmojiAnimationDrawable's current frame in the text, and while started steps it to the
 * next frame after each frame's duration, redrawing the view that shows it. The frames are
 * prepared (read or split from the GIF) on the background handler.
 */
public class AnimatedDrawableSpan extends ReplacementSpan {

    /**
     * Redraws the view the span is shown in, held weakly.
     */
    public static class ViewInvalidator {
        /**
         * The reference is weak, so a queued frame never keeps a detached view alive; once the
         * view is collected, invalidate does nothing.
         */
        public final WeakReference<View> viewRef;

        public ViewInvalidator(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void invalidate() {
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public final EmojiAnimationDrawable drawable;
    public final ViewInvalidator invalidator;
    public boolean running = false;
    public boolean prepared = false;
    /**
     * A single Runnable instance, so that removeCallbacks in stopAnimation can find and cancel the
     * step that scheduleNextFrame posted.
     */
    public final Runnable nextFrame = this::showNextFrame;

    public AnimatedDrawableSpan(EmojiAnimationDrawable drawable, ViewInvalidator invalidator) {
        this.drawable = drawable;
        this.invalidator = invalidator;
    }

    public void startAnimation() {
        // Without this guard, a second start would post a second frame loop alongside the first.
        if (running) {
            return;
        }
        running = true;
        if (prepared) {
            scheduleNextFrame();
            return;
        }
        BackgroundScheduler.backgroundHandler.post(() -> {
            drawable.refresh();
            // Back on the main handler. If stop came during preparation, prepared is still set and
            // the view redrawn, but no frame is scheduled.
            BackgroundScheduler.mainHandler.post(() -> {
                prepared = true;
                invalidator.invalidate();
                if (running) {
                    scheduleNextFrame();
                }
            });
        });
    }

    public void stopAnimation() {
        running = false;
        BackgroundScheduler.mainHandler.removeCallbacks(nextFrame);
    }

    private void scheduleNextFrame() {
        // A single frame (or none) has no duration and is not stepped.
        int duration = drawable.getFrameDuration();
        if (duration > 0) {
            BackgroundScheduler.mainHandler.postDelayed(nextFrame, duration);
        }
    }

    private void showNextFrame() {
        drawable.loadFrameBitmap();
        drawable.advanceFrame();
        invalidator.invalidate();
        if (running) {
            scheduleNextFrame();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span's width is the frame's right edge, and the frame sits on the baseline; e.g. a
        // frame 48 px high sets ascent and top to -48, with descent 0.
        Rect bounds = drawable.getFrameDrawable().getBounds();
        if (fm != null) {
            fm.ascent = -bounds.height();
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable frame = drawable.getFrameDrawable();
        canvas.save();
        // Aligns the frame's bottom bound with the line's bottom; e.g. with bottom 100 and a
        // bounds bottom of 48, the frame is drawn from y 52.
        canvas.translate(x, bottom - frame.getBounds().bottom);
        frame.draw(canvas);
        canvas.restore();
    }
}
