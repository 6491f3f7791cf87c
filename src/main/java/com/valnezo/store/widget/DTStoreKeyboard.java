/*
 * Keyboard panel that stacks an emoji pager, an emoji panel, a tab bar, store and search buttons,
 * a tip view and a keyboard icon, all placed by hand with pixel sizes converted from dp at
 * construction. The order of addView sets drawing order, so the tip view added after the store
 * button draws over it. Button clicks and visibility changes report events through StoreHub, and
 * an optional KeyboardInputManager hears about shown and hidden views and drives redraws. The
 * context must be an Activity, since it is cast to one in several places.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.ixdetec.bqmmsdk.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import app.net.AssetDrawable;
import app.net.ScreenUtil;
import app.net.EmojiPagerView;
import app.net.EmojiPanel;
import app.net.KeyboardInputManager;
import app.net.KeyboardStorePanel;
import app.net.SelectableIconView;
import app.net.StoreApi;
import app.net.StoreHub;
import app.net.TabBar;

/**
 * Keyboard view used by stores.
 */
public class DTStoreKeyboard extends ViewGroup {
    public final KeyboardStorePanel packageController;
    public final TabBar tabBar;
    public final EmojiPanel emojiPanel;
    /**
     * Sits over the store button's corner; hidden at start, shown by setTipVisible and hidden
     * again when the store opens.
     */
    public final View newTipView;
    public final EmojiPagerView contentView;

    public final SelectableIconView storeButton;
    public final SelectableIconView searchButton;

    public final int panelMargin;
    public final int spacing;
    public final int toolbarHeight;
    public final int gap;
    public final int iconWidth;
    public final int iconMargin;
    public final int tabHeight;
    public final ImageView keyboardIcon;

    /**
     * May be null; each use checks it first.
     */
    public KeyboardInputManager listener;

    public boolean inTransition = false;

    public DTStoreKeyboard(Context context) {
        this(context, null);
    }

    public DTStoreKeyboard(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF4F4F4);
        packageController = new KeyboardStorePanel(this, context);
        storeButton = new SelectableIconView(context);
        newTipView = new View(context);
        newTipView.setBackgroundDrawable(AssetDrawable.load(context, "bqmm_newemojitip.png"));
        newTipView.setClickable(false);
        newTipView.setFocusable(false);
        newTipView.setVisibility(GONE);
        storeButton.setIcon(true, "bqmm_keyboard_store_bg.png");
        searchButton = new SelectableIconView(context);
        searchButton.setBackgroundColor(0xFFF4F4F4);
        searchButton.setIcon(true, "bqmm_search_gif.png");
        // Queues the GIF-click text, then a tab-click event with index 1, then leaves the
        // activity, so both events are queued before the screen goes away.
        searchButton.setOnClickListener(v -> {
            StoreHub.queueRemoteText(EventType.clickGIFButton.toString());
            BQMMEventParam eventParam = new BQMMEventParam();
            eventParam.setIndex(1);
            StoreHub.queueEvent(EventType.clickTabAt.toString(), eventParam);
            StoreApi.leaveActivity((Activity) context);
        });
        tabBar = new TabBar(context, this);
        emojiPanel = new EmojiPanel(context);
        contentView = new EmojiPagerView((Activity) context, this, packageController);
        addView(contentView);
        addView(emojiPanel);
        addView(tabBar);
        addView(storeButton);
        addView(newTipView);
        addView(searchButton);
        storeButton.setOnClickListener(v -> openStore(context, v));
        keyboardIcon = new ImageView(context);
        keyboardIcon.setImageDrawable(AssetDrawable.load(context, "dt_icon_keyboard.png"));

        iconWidth = ScreenUtil.dpToPx(context, 46);
        iconMargin = ScreenUtil.dpToPx(context, 4);
        addView(keyboardIcon);

        packageController.showPanel();

        panelMargin = ScreenUtil.dpToPx(context, 64);
        gap = ScreenUtil.dpToPx(context, 12);
        spacing = ScreenUtil.dpToPx(context, 8);
        toolbarHeight = ScreenUtil.dpToPx(context, 34);
        tabHeight = ScreenUtil.dpToPx(context, 36);
    }

    private void selectTab(int index) {
        packageController.selectItem(index);
    }

    private void openStore(Context context, View view) {
        context.startActivity(new Intent(getContext(), DTStorePackageListActivity.class));
        if (newTipView.getVisibility() != View.GONE) {
            newTipView.setVisibility(GONE);
        }
        packageController.reportTabClick();
    }

    public void selectTabLater(final int index) {
        // Selection is deferred by posting to BackgroundScheduler's handler, so it runs later on
        // that handler's looper rather than within this call.
        BackgroundScheduler.backgroundHandler.post(() -> DTStoreKeyboard.this.selectTab(index));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pager and emoji panel are measured; the rest are placed with explicit bounds in
        // onLayout, and super sets this view's own size from the specs.
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        emojiPanel.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the listener reports a running countdown, each frame requests the next, so redraws
        // repeat until tickCountdown returns false.
        if (listener != null && listener.tickCountdown()) {
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int tabWidth = ScreenUtil.dpToPx(getContext(), 50);
            int width = r - l;
            int height = b - t;
            // The bottom toolbarHeight strip holds the buttons and tab bar; the pager fills what
            // is above it minus tabHeight. At density 2 with height 600, toolbarTop is 532 and the
            // pager ends at 460.
            int toolbarTop = height - toolbarHeight;
            contentView.layout(0, 0, width, toolbarTop - tabHeight);
            layoutEmojiPanel();
            int offset = ScreenUtil.dpToPx(getContext(), 1);
            // At density 2 the store button spans 2 to 102 and the search button 104 to 204, one
            // offset gap apart.
            storeButton.layout(offset, toolbarTop, offset + tabWidth, height);

            int iconSize = ScreenUtil.dpToPx(getContext(), 24);
            newTipView.layout(offset, toolbarTop, offset + iconSize, toolbarTop + iconSize);

            searchButton.layout(offset * 2 + tabWidth, toolbarTop, (offset + tabWidth) * 2, height);
            int start = offset + tabWidth + offset;
            int tabBarWidth = width - start;
            // The tab bar starts one offset after the search button and ends at the right edge.
            // With width 1080, the tab bar spans 206..1080.
            start = start + offset + tabWidth;
            tabBarWidth = tabBarWidth - offset - tabWidth;
            tabBar.setBarSize(tabBarWidth, toolbarHeight);
            tabBar.layout(start, toolbarTop, start + tabBarWidth, height);

            // Placed at the right edge just above the toolbar, iconWidth wide and gap tall; at
            // density 2 and width 1080 it spans 980 to 1072 horizontally and 500 to 524
            // vertically.
            keyboardIcon.layout(width - iconMargin - iconWidth, toolbarTop - iconMargin - gap,
                    width - iconMargin, toolbarTop - iconMargin);
        }
    }

    // Centers the emoji panel horizontally when it fits between the side margins.
    public void layoutEmojiPanel() {
        int width = getWidth();
        int height = getHeight();
        int maxWidth = width - panelMargin * 2;
        int bottom = height - toolbarHeight - gap;
        int contentWidth = emojiPanel.getContentWidth();
        // At density 2 and width 1080, maxWidth is 824: content 600 wide gives margin 240 and
        // spans 240 to 840, while content 900 is clamped to 128 to 952.
        if (maxWidth >= contentWidth) {
            int margin = Math.round((width - contentWidth) / 2f);
            emojiPanel.layout(margin, bottom - spacing, width - margin, bottom);
        } else {
            emojiPanel.layout(panelMargin, bottom - spacing, width - panelMargin, bottom);
        }
    }

    public void setTipVisible(boolean value) {
        newTipView.setVisibility(value ? VISIBLE : GONE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public boolean isInTransition() {
        return inTransition;
    }

    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Any state but VISIBLE, including INVISIBLE, takes the hidden branch.
        if (visibility == VISIBLE) {
            // changedView may be this view or an ancestor; the window's decor view is left out of
            // the listener calls, though the events are still queued.
            if (changedView != ((Activity) getContext()).getWindow().getDecorView()) {
                if (listener != null) {
                    listener.onClickInput(changedView);
                }
            }
            // Showing queues the visitTimeOnKeyboard text through queueSendText and openKeyboard
            // remotely; hiding removes that text and queues closeKeyboard.
            StoreHub.queueSendText(EventType.visitTimeOnKeyboard.toString());
            StoreHub.queueRemoteText(EventType.openKeyboard.toString());
        } else {
            if (changedView != ((Activity) getContext()).getWindow().getDecorView()) {
                if (listener != null) {
                    listener.addHiddenView(changedView);
                }
            }
            StoreHub.queueRemoveText(EventType.visitTimeOnKeyboard.toString());
            StoreHub.queueRemoteText(EventType.closeKeyboard.toString());
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Only GONE removes the visit-time text here, with no closeKeyboard event; other window
        // visibilities queue nothing.
        if (visibility == GONE) {
            StoreHub.queueRemoveText(EventType.visitTimeOnKeyboard.toString());
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setInTransition(boolean inTransition) {
        this.inTransition = inTransition;
    }
}
