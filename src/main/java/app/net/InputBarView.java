/*
 * Keeps its look in fields and rebuilds from them. The three colours and the radius go into a
 * two-state background, the hint fields are pushed into every direct EditText child, and the icons
 * are drawn over the children in dispatchDraw. Setters with an apply flag let several values be
 * set before a single rebuild or redraw.
 */
package app.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A rounded box: its fill (another while pressed), stroke and corners make its background; an
 * EditText put in it gets its hint and hint colour; its left and right icons are drawn at its
 * ends, centred in height. A setter's flag applies the change at once.
 */
public class InputBarView extends RelativeLayout {
    public int fillColor = 0;
    public int pressedColor = 0;
    public int strokeColor = 0;
    public float cornerRadius = 0;
    public String hintText;
    public int hintColor;
    public Drawable leftIcon;
    public Drawable rightIcon;

    public InputBarView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Pass false to batch: set fill, pressed and stroke, then apply once with the last call.
     */
    public void setFillColor(int color, boolean apply) {
        fillColor = color;
        if (apply) {
            updateBackground();
        }
    }

    public void setPressedColor(int color, boolean apply) {
        pressedColor = color;
        if (apply) {
            updateBackground();
        }
    }

    public void setStrokeColor(int color, boolean apply) {
        strokeColor = color;
        if (apply) {
            updateBackground();
        }
    }

    /**
     * This overload applies at once, like the radius and hint setters.
     */
    public void setStrokeColor(int color) {
        setStrokeColor(color, true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        updateBackground();
    }

    public void setHintText(String hint) {
        hintText = hint;
        applyHint();
    }

    public void setHintColor(int color) {
        hintColor = color;
        applyHint();
    }

    public void setLeftIcon(Drawable icon, boolean apply) {
        leftIcon = icon;
        if (apply) {
            invalidate();
        }
    }

    public void setRightIcon(Drawable icon, boolean apply) {
        rightIcon = icon;
        if (apply) {
            invalidate();
        }
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        // The stroke is 1 dp converted to pixels, with the same colour in both states, and colours
        // left at 0 are transparent.
        shape.setStroke(ScreenUtil.dpToPx(getContext(), 1.0f), strokeColor);
        return shape;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable takes the first matching state, and the empty set matches every state,
        // so pressed must be added first or it would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        background.addState(new int[0], shape(fillColor));
        setBackgroundDrawable(background);
    }

    private void applyHint() {
        // Only direct children are visited, so an EditText nested in another layout isn't reached.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                applyHint((EditText) getChildAt(i));
            }
        }
    }

    private void applyHint(EditText editText) {
        editText.setHint(hintText);
        editText.setHintTextColor(hintColor);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // An EditText added later picks up the current hint and colour, even a null hint and
        // colour 0 if none was set yet.
        if (child instanceof EditText) {
            applyHint((EditText) child);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The icons are drawn after the children, so they lie on top of them.
        super.dispatchDraw(canvas);
        int height = getHeight();
        if (leftIcon != null) {
            int w = leftIcon.getIntrinsicWidth();
            int h = leftIcon.getIntrinsicHeight();
            // Each icon is drawn at its intrinsic size, centred vertically, so height 100 and an
            // icon height of 24 give top 38 and bottom 62.
            leftIcon.setBounds(getPaddingLeft(), (height - h) / 2, getPaddingLeft() + w, (height + h) / 2);
            leftIcon.draw(canvas);
        }
        if (rightIcon != null) {
            int w = rightIcon.getIntrinsicWidth();
            int h = rightIcon.getIntrinsicHeight();
            // The right icon ends at the right padding, mirroring the left one.
            int right = getWidth() - getPaddingRight();
            rightIcon.setBounds(right - w, (height - h) / 2, right, (height + h) / 2);
            rightIcon.draw(canvas);
        }
    }
}
