/*
 * Builds in code a white vertical layout that fills its parent. A title view from StoreViews sits
 * on top, followed by a nested vertical layout that holds a grey hint label and a SortData view.
 * The three children are kept in public final fields, so callers can fill the SortData view or
 * change the hint without searching. Each child also gets a fixed id, which lets findViewById
 * locate it as well.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ScreenUtils;
import app.net.SortData;
import app.net.DownloadButtonState;
import app.net.StoreViews;

public class EmptyTipLayout extends LinearLayout {

    public final SortData listView;
    public final View placeholderView;
    public final TextView hintText;

    /**
     * Passes null attributes, so only the constructor below sets the appearance.
     */
    public EmptyTipLayout(Context context) {
        this(context, null);
    }

    public EmptyTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These params size this layout itself. The variable is reused below for the children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);

        placeholderView = (StoreViews.createTitleView(context));
        // Fixed ids must not clash with other ids in the same view hierarchy, or findViewById may
        // return the wrong view.
        placeholderView.setId(0x24000001);
        addView(placeholderView);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        hintText = new TextView(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintText.setPadding(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
        params.setMargins(ScreenUtils.dp2px(15.0F), ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
        hintText.setText(DownloadButtonState.Labels.HINT);
        hintText.setTextColor(0xFFBCBCBC);
        // Uses scaled pixels, so the hint follows the user's font-size setting.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        hintText.setLayoutParams(params);
        layout.addView(hintText);

        listView = new SortData(context, 0x25000005);
        listView.setId(0x24000003);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setPadding(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
        // The left margin of 15 matches the hint's left margin, so the hint and the SortData view
        // line up.
        params.setMargins(ScreenUtils.dp2px(15.0F), ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(15.0F), ScreenUtils.dp2px(5.0F));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(params);
        layout.addView(listView);

        // Added after the title view, so the hint and SortData view appear below it.
        addView(layout);
    }

}
