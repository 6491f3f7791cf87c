/*
 * Forwards the pager's page-change events to the keyboard store panel. Each event becomes a
 * tab-and-index selection request made through the panel's static helpers.
 */
package app.net;

/**
 * Moves the keyboard panel's selection to the page the pager settled on: a swipe that brings the
 * left page to the middle selects the previous page, one that brings the right page the next.
 */
public class ScrollCallback implements EmojiPagerView.PageChangeListener {
    public final KeyboardStorePanel panel;

    public ScrollCallback(KeyboardStorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSwipeNext() {
        // Next uses the tab and index the panel keeps as its recommend pair; previous, below, uses
        // its pinned pair.
        KeyboardStorePanel.requestSelection(panel, KeyboardStorePanel.getRecommendTab(panel), KeyboardStorePanel.getRecommendIndex(panel));
    }

    @Override
    public void onSwipePrevious() {
        KeyboardStorePanel.requestSelection(panel, KeyboardStorePanel.getPinnedTab(panel), KeyboardStorePanel.getPinnedIndex(panel));
    }

    @Override
    public void onPageSettled(int tab, int index) {
        // A settled page passes the pager's own tab and index straight through.
        KeyboardStorePanel.requestSelection(panel, tab, index);
    }
}
