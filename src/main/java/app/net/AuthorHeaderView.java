/*
 * Builds its layout in code: a horizontal LinearLayout (the default orientation) holds a 60 dp
 * square icon beside a vertical column with the name above the description.
 */
package app.net;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The author page's header: the author's picture beside the name and the description. */
public class AuthorHeaderView extends LinearLayout {
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView descriptionView;

    public AuthorHeaderView(Context context) {
        super(context);
        // The same 14 dp serves as the outer padding on every side and as the gap between the icon
        // and the texts.
        int padding = ScreenUtils.dp2px(14);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Only the left side is padded, so the texts start 14 dp to the right of the icon.
        texts.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        // The name is darker and larger (17 sp) than the description (14 sp); sp sizes follow the
        // user's font scale.
        nameView.setTextColor(0xff333333);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        texts.addView(nameView);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(0xff999999);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(descriptionView);
        // The column fills the rest of the row's width.
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
