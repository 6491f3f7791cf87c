/*
 * A centered TextView whose constructor fixes the view's real click handler to a
 * SendButtonClickListener built from the button itself. After that, setOnClickListener no longer
 * replaces anything: it only appends non-null listeners to clickListeners. getClickListeners hands
 * out that same live list, so a reader sees every listener added so far.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.net.SendButtonClickListener;

/**
 * The chat's send button: every click listener set on it is kept, and a click calls them all.
 */
public class DTStoreSendButton extends TextView {
    public final List<OnClickListener> clickListeners = new ArrayList<>();

    public DTStoreSendButton(Context context) {
        this(context, null);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Calls super directly because the override below never installs a handler on the view;
        // going through it would only append to clickListeners.
        super.setOnClickListener(new SendButtonClickListener(this));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (listener != null) {
            clickListeners.add(listener);
        }
    }

    public static List<OnClickListener> getClickListeners(DTStoreSendButton button) {
        return button.clickListeners;
    }
}
