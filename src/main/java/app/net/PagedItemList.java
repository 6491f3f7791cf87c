/*
 * Builds a flat row model for a list: one header row per block of pageSize items, interleaved with
 * promotion entries placed at configured positions. The entries come from the promotion config for
 * the page name at construction time, and finding them marks the list as loaded. Otherwise
 * loadThen loads through the event logger with an item callback. Callers fill items and then call
 * rebuildRows, while removeEntry rebuilds on its own.
 */
package app.net;

import android.content.Context;

import com.valnezo.overlay.Overlays.ClickItem;
import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.ArrayList;

/**
 * Splits items into rows of pageSize and inserts extra entries at their 1-based positions.
 */
public class PagedItemList<I> {

    public interface RefreshCallback {
        void onRefresh();
    }

    public final ArrayList<I> items = new ArrayList<>();
    public final ArrayList<ListRow> rows = new ArrayList<>();
    public final ArrayList<AdEntry> entries = new ArrayList<>();
    public final int pageSize;
    public final ClickItem dataSource;
    /**
     * Set only when the config has an entrance for the page, or through setLoaded. It decides
     * whether loadThen loads or just refreshes.
     */
    public boolean loaded = false;

    public PagedItemList(Context context, String pageName, ClickItem dataSource, int pageSize) {
        this.dataSource = dataSource;
        this.pageSize = pageSize;
        AppConfig2 config = PromotionClient.getConfig();
        if (config != null) {
            EntranceConfig match = config.findEntrance(pageName);
            if (match != null) {
                for (AdContent content : match.getContents(context)) {
                    entries.add(new AdEntry(content));
                }
                loaded = true;
            }
        }
    }

    /**
     * Recomputes all rows. First it adds one header per block, holding the block's starting
     * offset: 7 items with pageSize 3 give headers 0, 3 and 6. Then each entry goes in at its
     * position minus one, in entry order, so each insertion shifts the rows after it. A position
     * beyond the end appends.
     */
    public void rebuildRows() {
        rows.clear();
        for (int offset = 0; offset < items.size(); offset += pageSize) {
            rows.add(new ListRow(offset));
        }
        for (int i = 0; i < entries.size(); ++i) {
            AdEntry holder = entries.get(i);
            int mark = -1;
            if (holder.adContent != null) {
                mark = holder.adContent.position;
                mark -= 1;
            } else if (holder.overlayItem != null) {
                if (holder.adInfo != null) {
                    mark = holder.overlayItem.position;
                    mark -= 1;
                }
            }
            // Entries whose position is 0 or less, or that have neither usable source, stay at -1
            // and get no row.
            if (mark >= 0) {
                if (mark < rows.size()) {
                    rows.add(mark, new ListRow(holder, i));
                } else {
                    rows.add(new ListRow(holder, i));
                }
            }
        }
    }

    public void removeEntry(int index) {
        if (index >= 0 && index < entries.size()) {
            entries.remove(index);
            rebuildRows();
        }
    }

    public void loadThen(RefreshCallback callback) {
        if (!loaded) {
            EventLogger.load(dataSource,
                    new ItemLoadCallback(this, callback));
        } else {
            // When already loaded, the refresh still runs on the background handler, not on the
            // caller's thread.
            BackgroundScheduler.backgroundHandler.post(() -> callback.onRefresh());
        }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public ListRow rowAt(int index) {
        if (index >= 0 && index < rows.size()) {
            return rows.get(index);
        }
        return null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A row is either a header holding its block's start offset, with item null and index -1, or
     * an entry row holding the entry and its index in entries, with header null.
     */
    public static class ListRow {
        public final Integer header;
        public final AdEntry item;
        public final int index;

        public ListRow(Integer header) {
            this.header = header;
            item = null;
            index = -1;
        }

        public ListRow(AdEntry item, int index) {
            this.header = null;
            this.item = item;
            this.index = index;
        }
    }

    // Integer division of count by page, rounded up
    public static int ceilDiv(int count, int page) {
        // Adds the shortfall to the next multiple of page before dividing. Count 7 and page 3 give
        // (7 + 2) / 3 = 3, and count 6 gives (6 + 0) / 3 = 2.
        return (count + (page - count % page) % page) / page;
    }

    /**
     * Returns the value it writes, so the call can be used inside an expression.
     */
    public static boolean setLoaded(PagedItemList list, boolean value) {
        list.loaded = value;
        return value;
    }
}
