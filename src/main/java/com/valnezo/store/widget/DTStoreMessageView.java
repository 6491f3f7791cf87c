package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The sticker store's message view: a message's text in a TextView child.
 */
public class DTStoreMessageView extends RelativeLayout {
    private final TextView textView;

    public DTStoreMessageView(Context context) {
        this(context, null);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
