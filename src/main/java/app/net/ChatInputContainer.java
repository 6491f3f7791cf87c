/*
 * Builds a white vertical panel. A TitleItemView styled with EventLogger.getTheme() sits on top,
 * and below it a nested frame and two relative layouts hold one ImageLoadView centred in the
 * remaining space. Both child views are kept in public fields so callers can fill them after
 * construction.
 */
package app.net;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ChatInputContainer extends LinearLayout {
    public final TitleItemView inputBar;
    public final com.valnezo.sdk.widget.ImageLoadView emojiPanel;

    public ChatInputContainer(Activity activity, String userNickName, String title) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        // Added first, so in the vertical layout it sits above the image area.
        inputBar = new TitleItemView(activity, EventLogger.getTheme());
        addView(inputBar);

        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout subPanel = new RelativeLayout(activity);
        subPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The 14 dp side padding is converted to pixels for this activity's density, and vertical
        // padding is zero.
        subPanel.setPadding(ScreenUtil.dpToPx(activity, 14.0F), 0, ScreenUtil.dpToPx(activity, 14.0F), 0);

        RelativeLayout rect = new RelativeLayout(activity);
        RelativeLayout.LayoutParams cap = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rect.setLayoutParams(cap);

        emojiPanel = new com.valnezo.sdk.widget.ImageLoadView(activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With wrap-content size, CENTER_IN_PARENT keeps the image at its own size in the middle
        // of the full-size rect.
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emojiPanel.setLayoutParams(imageParams);

        rect.addView(emojiPanel);
        subPanel.addView(rect);

        container.addView(subPanel);
        addView(container);
    }


}
