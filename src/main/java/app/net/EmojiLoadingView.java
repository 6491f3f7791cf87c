/*
 * Builds its three children in the constructor, top to bottom, on a white, centred vertical
 * layout. Only the retry button is kept as a field; the picture and the text are fixed once built.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The store pages' "failed to load" layout: a picture, a line of text and a retry button, centred.
 * The page sets what the retry button does.
 */
public class EmojiLoadingView extends LinearLayout {
    public final Button retryButton;

    public EmojiLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);

        ImageView image = new ImageView(context);
        // The picture is read from an asset file and shown as a 100 dp square, converted to
        // pixels.
        image.setImageDrawable(DrawableHelper.loadAssetDrawable("bqmm_failload.png", context));
        addView(image, new LayoutParams(ScreenUtils.dp2px(100), ScreenUtils.dp2px(100)));

        TextView text = new TextView(context);
        // Both texts come from DownloadButtonState.texts, so changing them there changes this
        // layout as well.
        text.setText(DownloadButtonState.texts.failedText);
        text.setTextColor(0xffbcbcbc);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10 dp of padding above and below separates the text from the picture and the button.
        text.setPadding(0, ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10));
        addView(text);

        retryButton = new Button(context);
        retryButton.setText(DownloadButtonState.texts.retryText);
        // The button keeps the platform's default style and wrap-content size.
        addView(retryButton);
    }
}
