/*
 * Paints a bordered TextView label. onDraw builds the progress fill and a second, clipped copy of
 * the label from three Paints and the shown progress field. setStateWithValue records the start
 * and target of a 300 ms move in fromProgress and toProgress and restarts progressAnimator, while
 * a negative value starts the endless pulseAnimator instead. setProgress jumps to a value without
 * animation. The static accessors expose the private progress and paint state to code outside the
 * class.
 */
package com.ixdetec.bqmmsdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

import app.net.AnimUpdateListener;
import app.net.ColorAnimatorListener;

/**
 * The sticker store's download button: a bordered label that, while a download runs, fills from
 * the left with the download's progress (0 to 100) and draws its label in the downloading colour
 * over the filled part. A progress below 0 (unknown) pulses the whole button instead.
 */
public class DownloadButton extends TextView {
    /**
     * Stroke paint for the frame; its stroke width also sets the inset of every rectangle onDraw
     * paints.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 0-to-1 timeline, not the progress itself; the values a move runs between are kept in
     * fromProgress and toProgress.
     */
    private final ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Values over the alpha range 0 to 255, bounced back and forth once started.
     */
    private final ValueAnimator pulseAnimator = ValueAnimator.ofInt(0, 255);
    private final RectF rect = new RectF();
    private int downloadingTextColor = 0xffffffff;
    private boolean progressVisible;
    /**
     * What onDraw paints: 0 to 100 during a download, negative while pulsing, and no fill at all
     * unless above 0.
     */
    private float progress;
    private float fromProgress;
    private float toProgress;

    public DownloadButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(0xffbcbcbc);
        progressPaint.setColor(0xff1ac6df);
        progressBackgroundPaint.setColor(0xffe0e0e0);
        progressAnimator.setDuration(300);
        progressAnimator.addUpdateListener(new AnimUpdateListener(this));
        pulseAnimator.setDuration(600);
        // REVERSE with INFINITE repeats makes the value climb from 0 to 255 and fall back, 600 ms
        // each way, until cancel is called.
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ColorAnimatorListener(this, pulseAnimator));
        // Invalidates on every pulse step, so each step gets a fresh onDraw.
        pulseAnimator.addUpdateListener(animation -> invalidate());
    }

    /**
     * These static accessors read the animation bounds or set the shown progress from outside the
     * class; setShownProgress does not invalidate, so the caller must trigger the redraw.
     */
    public static float getFromProgress(DownloadButton button) {
        return button.fromProgress;
    }

    public static float getToProgress(DownloadButton button) {
        return button.toProgress;
    }

    public static void setShownProgress(DownloadButton button, float progress) {
        button.progress = progress;
    }

    /**
     * Returns the fill paint's current colour, alpha included.
     */
    public static int getPulseColor(DownloadButton button) {
        return button.progressPaint.getColor();
    }

    /** The fill's alpha for a pulse value: the value itself. */
    public static int fillAlpha(DownloadButton button, int value) {
        return value;
    }

    /** The border's alpha for a pulse value: the opposite of the fill's. */
    public static int borderAlpha(DownloadButton button, int value) {
        return 255 - value;
    }

    public static Paint getPulseFillPaint(DownloadButton button) {
        return button.progressBackgroundPaint;
    }

    public static Paint getPulseBorderPaint(DownloadButton button) {
        return button.borderPaint;
    }

    /**
     * Each colour setter invalidates, so the change shows on the next frame without further calls.
     */
    public void setDownloadingTextColor(int color) {
        downloadingTextColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundPaint.setColor(color);
        invalidate();
    }

    /** 1 shows the progress, 0 hides it (the button is a plain bordered label again). */
    public void setProgressVisibility(int visibility) {
        // Only 1 shows the progress; any other value, such as 2 or 8, hides it just as 0 does.
        progressVisible = visibility == 1;
        if (!progressVisible) {
            // Hiding stops the pulse and restores full alpha to the background and border, so the
            // plain label gets a solid frame.
            pulseAnimator.cancel();
            progressBackgroundPaint.setAlpha(255);
            borderPaint.setAlpha(255);
        }
        invalidate();
    }

    public void setLabel(String label) {
        setText(label);
    }

    /** Sets the progress at once, with no animation. */
    public void setProgress(float value) {
        progressAnimator.cancel();
        // Start, target and shown values all become equal, so a later setStateWithValue begins its
        // move from here.
        progress = fromProgress = toProgress = value;
        invalidate();
    }

    /** Shows label and moves the fill to progress; a progress below 0 pulses the button. */
    public void setStateWithValue(String label, float value) {
        setText(label);
        if (value < 0) {
            // The pulse starts only if it is not already running, so repeated negative updates do
            // not restart it from 0. A negative progress makes onDraw skip the fill.
            if (!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
            progress = value;
            return;
        }
        // A real value ends the pulse and puts the background and border back to full opacity
        // (255).
        pulseAnimator.cancel();
        progressBackgroundPaint.setAlpha(255);
        borderPaint.setAlpha(255);
        // Clamps the move: coming from a pulse (progress -1) it starts at 0, and from 40 with
        // value 150 it runs from 40 to 100.
        fromProgress = Math.max(progress, 0f);
        toProgress = Math.min(value, 100f);
        // Cancel then start restarts the 300 ms timeline from 0 even mid-move; progress itself is
        // not reset, so the new move begins at the fill now shown.
        progressAnimator.cancel();
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the 2-pixel stroke the inset is 1, so a 200×40 view gets the rect (1, 1, 199, 39),
        // and the whole stroke stays inside the view.
        float inset = borderPaint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (progressVisible) {
            canvas.drawRect(rect, progressBackgroundPaint);
            if (progress > 0) {
                // The fill width scales the inner rect: with a rect width of 198 and progress 50,
                // it is 99 pixels from the left edge.
                canvas.drawRect(rect.left, rect.top, rect.left + rect.width() * progress / 100f, rect.bottom,
                        progressPaint);
            }
        }
        // The border is drawn after the fill so the fill never covers it.
        canvas.drawRect(rect, borderPaint);
        // The label in its normal colour goes on top of the fill and border.
        super.onDraw(canvas);
        if (progressVisible && progress > 0) {
            // The label again in the downloading colour, clipped to the filled part.
            canvas.save();
            // The clip uses the full view width: a 200-pixel view at progress 50 clips at x = 100.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            Paint textPaint = getPaint();
            textPaint.setColor(downloadingTextColor);
            String label = String.valueOf(getText());
            // The text is centred horizontally, and the baseline centres it vertically because
            // ascent is negative: height 40, ascent -20 and descent 5 give (40 - 5 + 20) / 2 =
            // 27.5.
            canvas.drawText(label, (getWidth() - textPaint.measureText(label)) / 2,
                    (getHeight() - textPaint.descent() - textPaint.ascent()) / 2, textPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pulse repeats forever, so it is cancelled here; otherwise it would keep invalidating
        // a detached view.
        progressAnimator.cancel();
        pulseAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
