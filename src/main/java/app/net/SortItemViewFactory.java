/*
 * Builds one list row in code: an icon on the left, a sort button image on the right, a
 * single-line name between them and a thin divider underneath. Each child gets a fixed id, and the
 * row's tag holds a map from child name to id, so code holding the row can look its children up by
 * name.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SortItemViewFactory {
    public static View createSortItemView(Context context) {
        Map<String, Integer> viewData = new HashMap<>();
        RelativeLayout sortItemRelativeLayout = new RelativeLayout(context);
        // MATCH_PARENT width and WRAP_CONTENT height, so the row is sized by its children; the
        // icon's 50dp height plus its 5dp top and bottom margins take 60dp.
        AbsListView.LayoutParams layoutSortParams = new AbsListView.LayoutParams(-1, -2);
        sortItemRelativeLayout.setBackgroundColor(-1);
        sortItemRelativeLayout.setId(0x25000001);
        viewData.put("sortItemRelativeLayout", Integer.valueOf(sortItemRelativeLayout.getId()));
        sortItemRelativeLayout.setLayoutParams(layoutSortParams);
        ImageView sortItemImageView = new ImageView(context);
        RelativeLayout.LayoutParams sortItemImageViewParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(50.0f), ScreenUtils.dp2px(50.0f));
        // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL; the sort image below uses 11,
        // ALIGN_PARENT_RIGHT.
        sortItemImageViewParams.addRule(9);
        sortItemImageViewParams.addRule(15);
        sortItemImageViewParams.setMargins(0, ScreenUtils.dp2px(5.0f), 0, ScreenUtils.dp2px(5.0f));
        sortItemImageView.setLayoutParams(sortItemImageViewParams);
        sortItemImageView.setId(0x25000002);
        viewData.put("sortItemImageView", Integer.valueOf(sortItemImageView.getId()));
        sortItemRelativeLayout.addView(sortItemImageView);
        ImageView sortItemImagesort = new ImageView(context);
        RelativeLayout.LayoutParams sortItemImageSortParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(35.0f), ScreenUtils.dp2px(20.0f));
        // Ids are set before any rule refers to them, since addRule reads getId at that moment and
        // would otherwise store NO_ID.
        sortItemImagesort.setId(0x25000005);
        viewData.put("sortItemImagesort", Integer.valueOf(sortItemImagesort.getId()));
        sortItemImageSortParams.setMargins(ScreenUtils.dp2px(15.0f), ScreenUtils.dp2px(15.0f), 0, ScreenUtils.dp2px(15.0f));
        sortItemImageSortParams.addRule(11);
        sortItemImageSortParams.addRule(15);
        sortItemImagesort.setLayoutParams(sortItemImageSortParams);
        Drawable drawable = DrawableHelper.loadAssetDrawable("bqmm_sort_button.png", context);
        sortItemImagesort.setBackgroundDrawable(drawable);
        sortItemRelativeLayout.addView(sortItemImagesort);
        TextView sortItemTextViewName = new TextView(context);
        RelativeLayout.LayoutParams sortItemTextViewNameParams = new RelativeLayout.LayoutParams(-1, -1);
        sortItemTextViewName.setId(0x25000003);
        viewData.put("sortItemTextViewName", Integer.valueOf(sortItemTextViewName.getId()));
        sortItemTextViewNameParams.addRule(15);
        // LEFT_OF the sort image and RIGHT_OF the icon, so despite MATCH_PARENT width the name
        // fills only the gap between them and is cut with an ellipsis at its end when too long.
        sortItemTextViewNameParams.addRule(0, sortItemImagesort.getId());
        sortItemTextViewNameParams.addRule(1, sortItemImageView.getId());
        sortItemTextViewName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Unit 2 is scaled pixels, so the 17 size follows the user's font scale; gravity 3 puts
        // the text at the left.
        sortItemTextViewName.setTextSize(2, 17.0f);
        sortItemTextViewName.setTextColor(-13619152);
        sortItemTextViewName.setSingleLine(true);
        sortItemTextViewName.setGravity(3);
        sortItemTextViewNameParams.setMargins(ScreenUtils.dp2px(5.0f), ScreenUtils.dp2px(5.0f), ScreenUtils.dp2px(5.0f), ScreenUtils.dp2px(5.0f));
        sortItemTextViewName.setLayoutParams(sortItemTextViewNameParams);
        sortItemRelativeLayout.addView(sortItemTextViewName);
        TextView sortItemSpliteline = new TextView(context);
        sortItemSpliteline.setId(0x25000004);
        viewData.put("sortItemSpliteline", Integer.valueOf(sortItemSpliteline.getId()));
        RelativeLayout.LayoutParams sortItemSplitelineParams = new RelativeLayout.LayoutParams(-1, 1);
        // Rule 3 is BELOW: the 1px-high divider starts under the icon's bottom margin and spans
        // the full row width.
        sortItemSplitelineParams.addRule(3, sortItemImageView.getId());
        sortItemSpliteline.setBackgroundColor(-4408132);
        sortItemSpliteline.setLayoutParams(sortItemSplitelineParams);
        sortItemRelativeLayout.addView(sortItemSpliteline);
        sortItemRelativeLayout.setTag(viewData);
        return sortItemRelativeLayout;
    }
}
