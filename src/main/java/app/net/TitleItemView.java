/*
 * Builds a title bar in code: a full-width RelativeLayout holding an icon box at the left, a
 * centered single-line title, and an empty container at the right. Colors and sizes come from the
 * IntQuad passed in: getLeft() sets the background color, getRight() the bar height in dp,
 * getTop() the title text color and getBottom() the title size in sp. iconContainer and titleView
 * are kept as fields; the right container is not.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleItemView extends RelativeLayout {
    public final LinearLayout iconContainer;
    public final TextView titleView;

    public TitleItemView(Context context, IntQuad m) {
        super(context);
        setBackgroundColor(m.getLeft());
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, m.getRight())));

        iconContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams icPs = new RelativeLayout.LayoutParams(
                ScreenUtil.dpToPx(context, 40), ScreenUtil.dpToPx(context, 30));
        icPs.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        icPs.addRule(RelativeLayout.CENTER_VERTICAL);
        iconContainer.setPadding(ScreenUtil.dpToPx(context, 10), 0, 0, 0);
        iconContainer.setLayoutParams(icPs);
        {
            ImageView iconView = new ImageView(context);
            // The drawable is the view's background, which is drawn stretched to the view's
            // bounds.
            iconView.setBackgroundResource(DrawableResources.getInstance().backDrawableId);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams iconViewPs = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconViewPs.gravity = Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(iconViewPs);
            iconContainer.addView(iconView);
        }
        addView(iconContainer);

        titleView = new TextView(context);
        {
            RelativeLayout.LayoutParams titlePs = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titlePs.addRule(RelativeLayout.CENTER_VERTICAL);
            titlePs.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setTextColor(m.getTop());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, m.getBottom());
            // Marquee scrolling runs only for a single-line TextView that is focused or selected,
            // which is why the view is made focusable, including in touch mode, and single-line.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine();
            titleView.setLayoutParams(titlePs);
        }
        addView(titleView);

        // An empty container pinned right with a 15 dp end margin; no field keeps it, and it is
        // the third child, at index 2, after iconContainer and titleView.
        FrameLayout moreContainer = new FrameLayout(context);
        {
            RelativeLayout.LayoutParams moreContainerPs = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreContainerPs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            moreContainerPs.addRule(RelativeLayout.CENTER_VERTICAL);
            moreContainerPs.setMargins(0, 0, ScreenUtil.dpToPx(context, 15), 0);
            moreContainer.setLayoutParams(moreContainerPs);
        }
        addView(moreContainer);
    }
}
