/*
 * Rebuilds its row of fixed-width icon tabs from scratch on each setTabs and keeps two parallel
 * lists, where index i of tabs matches index i of tabNumbers. The bar measures its own row on
 * every layout and after each rebuild. Selection is looked up by tab number, not by position.
 */
package app.net;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.ArrayList;

/**
 * The keyboard's row of tabs, scrolling sideways: the recommended packages (tab -3, while there
 * are any), the unicode emojis (-2), the collection (-1), then each downloaded package (0, 1, ...)
 * by its chat icon. A tap selects the tab on the keyboard.
 */
public class TabBar extends HorizontalScrollView {
    public final DTStoreKeyboard keyboard;
    public final LinearLayout row;
    /**
     * Each tab is 50dp wide, so the row's width grows with the tab count: five tabs need 250dp.
     */
    public final int tabWidth;
    /**
     * Zero until setBarSize; tabs added while it is zero fill the bar's height instead.
     */
    public int barHeight;
    public final ArrayList<SelectableIconView> tabs = new ArrayList<>();
    public final ArrayList<Integer> tabNumbers = new ArrayList<>();

    public TabBar(Context context, DTStoreKeyboard keyboard) {
        super(context);
        this.keyboard = keyboard;
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        tabWidth = ScreenUtil.dpToPx(context, 50);
    }

    /**
     * The height is stored for tabs added later and written into the existing tabs' layout params
     * before a new layout is requested.
     */
    public void setBarSize(int width, int height) {
        barHeight = height;
        for (SelectableIconView tab : tabs) {
            tab.getLayoutParams().height = height;
        }
        requestLayout();
    }

    /**
     * packages holds the downloaded packages (EmojiPackageInfo2) in tab order.
     */
    public void setTabs(boolean hasRecommend, ArrayList packages) {
        // Clearing the views and both lists together keeps tabs and tabNumbers aligned by index.
        row.removeAllViews();
        tabs.clear();
        tabNumbers.clear();
        if (hasRecommend) {
            addTab(-3, true, "dt_icon_shop.png");
        }
        addTab(-2, true, "bqmm_default_chaticon.png");
        addTab(-1, true, "dtstore_collection_sel.png");
        // A package's tab number is its index in packages: with recommendations and two packages
        // the numbers run -3, -2, -1, 0, 1. Elements must be EmojiPackageInfo2, or the cast
        // throws.
        for (int i = 0; i < packages.size(); i++) {
            EmojiPackageInfo2 pkg = (EmojiPackageInfo2) packages.get(i);
            addTab(i, false, pkg.emojiPackage.getChatIcon());
        }
        // The keyboard lays its children out only when its own bounds change, so the new tabs are
        // laid out here.
        if (getHeight() > 0) {
            measureRow(getHeight());
            row.layout(0, 0, row.getMeasuredWidth(), getHeight());
        }
    }

    private void measureRow(int height) {
        // An unspecified width lets the row take the full width of all its tabs, which the scroll
        // view then scrolls; the height is forced to the bar's.
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void addTab(int number, boolean isAsset, String icon) {
        SelectableIconView tab = new SelectableIconView(getContext());
        if (icon != null) {
            tab.setIcon(isAsset, icon);
        }
        tab.setOnClickListener(v -> keyboard.selectTabLater(number));
        row.addView(tab, new LinearLayout.LayoutParams(tabWidth, barHeight > 0 ? barHeight : LinearLayout.LayoutParams.MATCH_PARENT));
        tabs.add(tab);
        tabNumbers.add(number);
    }

    /**
     * The keyboard lays the bar out without measuring it, so the row of tabs is measured here.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        measureRow(b - t);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Marks the tab and scrolls it into view.
     */
    public void selectTab(int number) {
        for (int i = 0; i < tabs.size(); i++) {
            // The Integer is unboxed against the int, so numbers compare by value; a number with
            // no tab deselects every tab and scrolls nowhere.
            boolean selected = tabNumbers.get(i) == number;
            tabs.get(i).setSelected(selected);
            if (selected) {
                SelectableIconView tab = tabs.get(i);
                // Posted so the scroll runs after pending layout, when a freshly added tab has its
                // bounds; false asks for a smooth scroll.
                post(() -> requestChildRectangleOnScreen(row, new android.graphics.Rect(tab.getLeft(), 0, tab.getRight(), tab.getHeight()), false));
            }
        }
    }
}
