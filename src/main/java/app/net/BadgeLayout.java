/*
 * Shows two small text labels side by side on a pill-shaped filled background. The constructor
 * sets the padding and builds both labels. applyStyle loads the background color and the default
 * text colors from a DisplaySizeSource. The two setters fill the labels and fall back to those
 * defaults when no color is passed, so applyStyle should run before a setter is called with null.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BadgeLayout extends LinearLayout {

    public Paint backgroundPaint = new Paint();
    public TextView firstLabel;
    public TextView secondLabel;
    public RectF rect = new RectF();
    /**
     * Defaults to 0, a fully transparent color, until applyStyle sets it.
     */
    public int primaryTextColor;
    public int secondaryTextColor;

    public BadgeLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and the pill background is painted
        // there.
        setWillNotDraw(false);
        final int paddingHorizontal = ScreenUtil.dpToPx(context, 11.0F);
        final int paddingTop = ScreenUtil.dpToPx(context, 3.0F);
        final int paddingBottom = ScreenUtil.dpToPx(context, 2.0F);
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
        backgroundPaint.setStyle(Paint.Style.FILL);

        firstLabel = new TextView(context);
        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps a 7dp gap between the first label and the second.
        params.rightMargin = ScreenUtil.dpToPx(context, 7.0F);
        firstLabel.setLayoutParams(params);
        addView(firstLabel);

        secondLabel = new TextView(context);
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(secondLabel);
    }

    /**
     * Only stores the colors: labels that already show text keep their current color until their
     * setter is called again.
     */
    public void applyStyle(DisplaySizeSource data) {
        backgroundPaint.setColor(data.getBackgroundColor());
        primaryTextColor = data.getPrimaryTextColor();
        secondaryTextColor = data.getSecondaryTextColor();
    }

    public void setFirstText(String text, Integer color) {
        firstLabel.setText(text);
        firstLabel.setTextColor(color != null ? color : primaryTextColor);
    }

    public void setSecondText(String text, Integer color) {
        secondLabel.setText(text);
        secondLabel.setTextColor(color != null ? color : secondaryTextColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        rect.set(0, 0, width, height);
        // Half the shorter side makes both ends fully round. Example: a 120x40 canvas gives radius
        // 20, so each end is a semicircle.
        float radius = Math.min(width, height) / 2.0f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // The child labels are drawn after onDraw returns, so they appear on top of this
        // background.
        super.onDraw(canvas);
    }
}
