/*
 * Freezes every argument of KeyboardStorePanel.dispatchKeyboardRefresh in final fields and replays
 * them unchanged when run. The rows list is kept as the same object it was given, so later changes
 * to it show through; the other values are fixed at construction.
 */
package app.net;

import java.util.ArrayList;

/**
 * Hands a snapshot of the keyboard panel's pages, taken on the background thread, to the
 * keyboard on the main thread.
 */
public class RefreshTask implements Runnable {
    public final KeyboardStorePanel panel;
    public final ArrayList rows;
    public final int pageCount;
    public final int currentIndex;
    public final boolean scroll;
    /**
     * The previous, current and next pages each have a tab, an item and a score; previous and next
     * also an index, while the current one's is currentIndex.
     */
    public final int previousTab;
    public final int previousIndex;
    public final com.valnezo.store.result.ListItem previousItem;
    public final int currentTab;
    public final com.valnezo.store.result.ListItem currentItem;
    public final int nextTab;
    public final int nextIndex;
    public final com.valnezo.store.result.ListItem nextItem;
    public final float previousScore;
    public final float currentScore;
    public final float nextScore;

    public RefreshTask(KeyboardStorePanel panel, ArrayList rows, int pageCount, int currentIndex, boolean scroll,
                       int previousTab, int previousIndex, com.valnezo.store.result.ListItem previousItem,
                       int currentTab, com.valnezo.store.result.ListItem currentItem,
                       int nextTab, int nextIndex, com.valnezo.store.result.ListItem nextItem,
                       float previousScore, float currentScore, float nextScore) {
        this.panel = panel;
        this.rows = rows;
        this.pageCount = pageCount;
        this.currentIndex = currentIndex;
        this.scroll = scroll;
        this.previousTab = previousTab;
        this.previousIndex = previousIndex;
        this.previousItem = previousItem;
        this.currentTab = currentTab;
        this.currentItem = currentItem;
        this.nextTab = nextTab;
        this.nextIndex = nextIndex;
        this.nextItem = nextItem;
        this.previousScore = previousScore;
        this.currentScore = currentScore;
        this.nextScore = nextScore;
    }

    @Override
    public void run() {
        // Arguments must follow the constructor's order exactly: with ints and floats side by
        // side, a swapped pair still compiles and delivers wrong values.
        KeyboardStorePanel.dispatchKeyboardRefresh(panel, rows, pageCount, currentIndex, scroll,
                previousTab, previousIndex, previousItem, currentTab, currentItem,
                nextTab, nextIndex, nextItem, previousScore, currentScore, nextScore);
    }
}
