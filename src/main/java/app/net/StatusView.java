/*
 * Stacks two 14sp texts in a vertical, horizontally centered column: a grey failure message above
 * a coloured retry label, both worded by DownloadButtonState.texts.
 */
package app.net;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The keyboard's collection page when the collection failed to load: a message and a retry
 * button (listener), whose taps the page finds by its bounds.
 */
public class StatusView extends LinearLayout {
    public final TextView message;
    public final TextView listener;

    public StatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        message = new TextView(context);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(0xff9b9b9b);
        message.setText(DownloadButtonState.texts.failedText);
        addView(message);
        // The 8dp padding on every side widens the retry label's bounds, so taps found by those
        // bounds get a larger target.
        listener = new TextView(context);
        listener.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        listener.setTextColor(0xff1ac6df);
        int padding = ScreenUtil.dpToPx(context, 8);
        listener.setPadding(padding, padding, padding, padding);
        listener.setText(DownloadButtonState.texts.retryText);
        addView(listener);
    }
}
