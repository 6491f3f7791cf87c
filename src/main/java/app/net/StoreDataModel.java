/*
 * Holds the data behind a keyboard emoji panel and maps a two-part position onto it. The first
 * coordinate, called row, picks a tab: -3 is the recommend list, -2 Unicode emoji, -1 collected
 * items, and 0 or more an index into packages. The second coordinate, called column, picks a list
 * row inside that tab, with eight emojis per row for packages. The navigation methods step through
 * these positions and return {-4, 0} when there is no neighbour, while getItem builds the display
 * item for one position. Scores run alongside the recommend tab's items and are reached through a
 * row's header index.
 */
package app.net;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StoreDataModel {

    public final PagedItemList<EmojiPackageInfo> recommendTab;
    public final PagedItemList<String> emojiTab;
    public final EmojiListAdapter2 collectTab;
    /**
     * Packages are addressed by tab index 0 and up, and each shows ceil(emojis / 8) rows.
     */
    public final LinkedList<EmojiPackageInfo2> packages = new LinkedList<>();
    /**
     * One score per recommend item, indexed by item index; resetScores fills this list with -1.
     */
    public final ArrayList<Float> scores = new ArrayList<>();
    /**
     * 24 dp converted to pixels, used as the span size when rendering emoji.
     */
    public final int emojiSize;
    /**
     * When false, backward navigation stops at the emoji tab (-2) instead of the recommend tab
     * (-3).
     */
    public boolean hasRecommendTab = false;

    public StoreDataModel(Context context) {
        recommendTab = new PagedItemList<>(context, "innerRecommendTab", com.valnezo.overlay.Overlays.ClickItem.KEYBOARD_TAB_RECOMMEND, 1);
        emojiTab = new PagedItemList<>(context, "innerEmojiTab", com.valnezo.overlay.Overlays.ClickItem.KEYBOARD_TAB_EMOJI, 20);
        // The emoji tab is filled at once from the static emoji table, before any load.
        emojiTab.items.addAll(EmojiTable.getEmojiList());
        collectTab = new EmojiListAdapter2(context, "innerCollectTab", com.valnezo.overlay.Overlays.ClickItem.KEYBOARD_TAB_COLLECTION, 8);
        // The collection list starts with a single Result2 built from true and null.
        collectTab.items.add(new Result2(true, null));
        emojiSize = ScreenUtil.dpToPx(context, 24.0F);
    }

    /**
     * Every tab's load callback lands here, so the action runs only once all three tabs report
     * loaded, which is after whichever finishes last. The emoji and collection rows are rebuilt
     * first so that row counts are current.
     */
    private void runWhenLoaded(Runnable action) {
        if (recommendTab.isLoaded() && emojiTab.isLoaded() && collectTab.isLoaded()) {
            emojiTab.rebuildRows();
            collectTab.rebuildRows();
            action.run();
        }
    }

    /**
     * Rebuilds the recommend rows and resets scores to one -1 per recommend item, so item indices
     * taken from row headers address scores. setScore needs this to have run, since ArrayList.set
     * throws on an index past the end.
     */
    public void resetScores() {
        recommendTab.rebuildRows();
        scores.clear();
        for (final EmojiPackageInfo i : recommendTab.items) {
            scores.add(-1f);
        }
    }

    /**
     * Returns the recommend-tab row whose header item has the given guid, or -1 if there is none;
     * TextUtils.equals treats two nulls as equal.
     */
    public int indexOfEmoji(String guid) {
        for (int row = 0; row < recommendTab.rows.size(); ++row) {
            final PagedItemList.ListRow r = recommendTab.rows.get(row);
            if (r != null && r.header != null && TextUtils.equals(recommendTab.items.get(r.header).guid, guid)) {
                return row;
            }
        }
        return -1;
    }

    /**
     * The int argument selects ArrayList.remove(int), so this removes by position, not by value;
     * out-of-range positions are ignored.
     */
    public void removeScore(int row) {
        if (row >= 0 && row < scores.size()) {
            scores.remove(row);
        }
    }

    /**
     * Maps the list row to its header item index; rows without a header leave scores unchanged.
     */
    public void setScore(int row, float score) {
        final PagedItemList.ListRow r = recommendTab.rowAt(row);
        if (r != null && r.header != null) {
            scores.set(r.header, score);
        }
    }

    /**
     * The same callback is registered on all three tabs, and runWhenLoaded decides when the
     * runnable fires.
     */
    public void addLoadListener(final Runnable runnable) {
        PagedItemList.RefreshCallback callback = () -> runWhenLoaded(runnable);
        recommendTab.loadThen(callback);
        emojiTab.loadThen(callback);
        collectTab.loadThen(callback);
    }

    /**
     * tab 下标：-3 为推荐，-2 为 emoji，-1 为收藏，0 及以上为表情包。
     */
    public boolean getHasRecommendTab() {
        return hasRecommendTab;
    }

    public void setHasRecommendTab(boolean hasRecommendTab) {
        this.hasRecommendTab = hasRecommendTab;
    }

    /**
     * @return 返回给定点的前一个点的坐标，如果已经是第一个点，则返回{-4, 0}。
     */
    public int[] getPreviousPosition(int row, int column) {
        // The sentinel -4 lies below every tab index and means there is no previous position.
        int[] pos = new int[]{-4, 0};
        if (column > 0) {
            pos[0] = row;
            pos[1] = column - 1;
        } else if (row > (hasRecommendTab ? -3 : -2)) {
            pos[0] = row - 1;

            int lastColumn = 0;
            if (pos[0] == -3) {
                lastColumn = recommendTab.rows.size() - 1;
            } else if (pos[0] == -2) {
                lastColumn = emojiTab.rows.size() - 1;
            } else if (pos[0] == -1) {
                lastColumn = collectTab.rows.size() - 1;
            } else {
                // row - 1 is at least 0 here and must be a valid package index, or get throws; a
                // null package leaves column 0.
                final EmojiPackageInfo2 pkg = packages.get(pos[0]);
                if (pkg != null && pkg.emojis != null) {
                    lastColumn = PagedItemList.ceilDiv(pkg.emojis.length, 8) - 1;
                }
            }
            pos[1] = lastColumn;
        }
        return pos;
    }

    /**
     * 返回指定tab的item数量
     */
    public int getRowItemCount(int tab) {
        // Number of columns in a tab: a package with 20 emojis gives ceilDiv(20, 8) = 3. Unknown
        // tabs and packages without emojis give 0.
        if (tab == -3) {
            return recommendTab.rows.size();
        } else if (tab == -2) {
            return emojiTab.rows.size();
        } else if (tab == -1) {
            return collectTab.rows.size();
        } else {
            final EmojiPackageInfo2 pkg = (tab >= 0 && tab < packages.size()) ? packages.get(tab) : null;
            if (pkg != null && pkg.emojis != null) {
                return PagedItemList.ceilDiv(pkg.emojis.length, 8);
            }
        }
        return 0;
    }

    /**
     * @return 返回给定点的下一个点的坐标，如果已经是最后一个点，则返回{-4, 0}。
     */
    public int[] getNextPosition(int row, int column) {
        int[] pos = new int[]{-4, 0};

        int itemCount = 0;
        if (row == -3) {
            itemCount = recommendTab.rows.size();
        } else if (row == -2) {
            itemCount = emojiTab.rows.size();
        } else if (row == -1) {
            itemCount = collectTab.rows.size();
        } else {
            final EmojiPackageInfo2 pkg = (row >= 0 && row < packages.size()) ? packages.get(row) : null;
            if (pkg != null && pkg.emojis != null) {
                itemCount = PagedItemList.ceilDiv(pkg.emojis.length, 8);
            }
        }

        // Advances within the tab, otherwise moves to column 0 of the next tab. From a package,
        // that move needs row + 1 < packages.size(), so the last of three packages (row 2) gives
        // {-4, 0}; from -1 it needs at least one package.
        if (column < itemCount - 1) {
            pos[0] = row;
            pos[1] = column + 1;
        } else {
            if (row + 1 < packages.size()) {
                pos[0] = row + 1;
            }
        }
        return pos;
    }

    /**
     * 列数根据row的不同来返回不同的值。另外，由于每组的列数不一定一样，所以这个函数起到修正列数的作用。
     */
    public int clampColumn(int row, int column) {
        int itemCount = 0;
        if (row == -3) {
            itemCount = recommendTab.rows.size();
        } else if (row == -2) {
            itemCount = emojiTab.rows.size();
        } else if (row == -1) {
            itemCount = collectTab.rows.size();
        } else {
            final EmojiPackageInfo2 pkg = (row >= 0 && row < packages.size()) ? packages.get(row) : null;
            if (pkg != null && pkg.emojis != null) {
                itemCount = PagedItemList.ceilDiv(pkg.emojis.length, 8);
            }
        }
        // Out-of-range columns, negative ones included, snap to the tab's last column. Moving at
        // column 2 into a package with one row gives 0, and an empty tab gives -1.
        return (column >= 0 && column < itemCount) ? column : itemCount - 1;
    }

    public com.valnezo.store.result.ListItem getItem(int row, int column) {
        if (row == -3) {
            // Header rows carry the package info and its item index; other rows wrap the row's own
            // item together with its index and the tab's data source.
            final PagedItemList.ListRow r = recommendTab.rowAt(column);
            if (r != null) {
                if (r.header != null) {
                    return new com.valnezo.store.result.ListItem(recommendTab.items.get(r.header), r.header);
                } else if (r.item != null) {
                    return new com.valnezo.store.result.ListItem(r.item, com.valnezo.store.result.ListItem.Category.RECOMMEND, r.index, recommendTab.dataSource);
                }
            }
        } else if (row == -2) {
            final PagedItemList.ListRow r = emojiTab.rowAt(column);
            if (r != null) {
                if (r.header != null) {
                    // Takes up to 20 emoji strings from the header index onward, matching the 20
                    // given when emojiTab was built: 45 items with header 40 give 5. Each string
                    // gets emoji spans sized emojiSize.
                    final int textCount = Math.min(emojiTab.items.size() - r.header, 20);
                    final SpannableString[] items = new SpannableString[textCount];
                    for (int i = 0; i < textCount; ++i) {
                        SpannableString s = new SpannableString(emojiTab.items.get(r.header + i));
                        EmojiSpanHelper.setEmojiSpans(s, emojiSize);
                        items[i] = s;
                    }
                    return new com.valnezo.store.result.ListItem(items);
                } else if (r.item != null) {
                    return new com.valnezo.store.result.ListItem(r.item, com.valnezo.store.result.ListItem.Category.UNICODE_EMOJI, r.index, emojiTab.dataSource);
                }
            }
        } else if (row == -1) {
            final PagedItemList.ListRow r = collectTab.rowAt(column);
            if (r != null) {
                if (r.header != null) {
                    if (r.header >= 0) {
                        // Takes up to eight collected results from the header index; toArray into
                        // a fresh 8-slot array leaves the missing slots null. Negative headers
                        // mark status rows: -1 means initializing and -2 means failed.
                        final List<Result2> sublist = collectTab.items.subList(r.header, Math.min(collectTab.items.size(), r.header + 8));
                        return new com.valnezo.store.result.ListItem(sublist.toArray(new Result2[8]));
                    } else if (r.header == -1) {
                        return new com.valnezo.store.result.ListItem(com.valnezo.store.result.ResultHolder.Status.INITIALIZING);
                    } else if (r.header == -2) {
                        return new com.valnezo.store.result.ListItem(com.valnezo.store.result.ResultHolder.Status.FAILED);
                    }
                } else if (r.item != null) {
                    return new com.valnezo.store.result.ListItem(r.item, com.valnezo.store.result.ListItem.Category.COLLECTION, r.index, collectTab.dataSource);
                }
            }
        } else if (row >= 0 && row < packages.size()) {
            final EmojiPackageInfo2 pkg = packages.get(row);
            if (pkg != null && pkg.emojis != null) {
                int span = 8;
                // Column c covers emojis 8c to 8c + 7, and copyOfRange pads past the end with
                // null, so 20 emojis at column 2 give 4 entries and 4 nulls. A column past the
                // last row falls through to null.
                int i1 = column * span;
                int i2 = i1 + span;
                if (i1 < pkg.emojis.length) {
                    return new com.valnezo.store.result.ListItem(Arrays.copyOfRange(pkg.emojis, i1, i2));
                }
            }
        }
        return null;
    }

    public float getScore(int tabIndex, int i) {
        // Only recommend header rows have scores; everything else gives -2, which differs from the
        // -1 set by resetScores.
        if (tabIndex == -3) {
            final PagedItemList.ListRow r = recommendTab.rowAt(i);
            if (r != null && r.header != null) {
                return scores.get(r.header);
            }
        }
        return -2f;
    }
}
