/*
 * An EditText that holds a bounds Rect, a two-int location array and an attached flag, which other
 * code reads and sets through static accessors. It hooks a KeyboardListener built around this view
 * into the window's global layout events: the listener is added on attach and the same instance is
 * removed on detach, when any AssociationPopup is also dismissed. While that popup's tickCountdown
 * returns true, each draw requests another.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import app.net.AssociationPopup;
import app.net.InputStateListener;
import app.net.KeyboardListener;

public class AnimatedEditText extends EditText {
    public final Rect bounds;
    public final int location[];
    /**
     * Only setAttached changes this; the window attach and detach callbacks below leave it alone.
     */
    public boolean attached;

    public InputStateListener decorator;
    public AssociationPopup animation;

    /**
     * One instance per view, so the remove call on detach matches the add on attach.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new KeyboardListener(this);

    public AnimatedEditText(Context context) {
        super(context);
        bounds = new Rect();
        location = new int[2];
        attached = false;
    }

    // Static accessors for the view's layout state
    public static Rect getBounds(AnimatedEditText view) {
        return view.bounds;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setAttached(AnimatedEditText view, boolean attached) {
        view.attached = attached;
        return attached;
    }

    public static int[] getLocation(AnimatedEditText view) {
        return view.location;
    }

    public static boolean isAttached(AnimatedEditText view) {
        return view.attached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        if (animation != null) {
            animation.dismissAll();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redraws repeat only while tickCountdown reports true; with no animation nothing more is
        // scheduled.
        if ((animation != null) && animation.tickCountdown()) {
            invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus forces a redraw, which also runs tickCountdown again.
        if (hasWindowFocus) {
            invalidate();
        }
    }

    public AnimatedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new Rect();
        location = new int[2];
        attached = false;
    }

    public AnimatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        location = new int[2];
        attached = false;
    }
}
