/*
 * Lays out search results as a list of rows, each a GridRowView with up to four equal-width image
 * cells, or a single full-width cell with a close button. buildRows reads the shared items list
 * from loadedCount onward and packs new entries into ItemRows by slot count. getView binds each
 * row to a recycled or new GridRowView. Image entries load through ResultImageView and log events
 * on click, overlay entries bind through Callbacks, and clicks go to the ActionListener. Closing a
 * row marks its ItemRow, which stays in rows and is rendered as a zero-height view from then on.
 */
package com.valnezo.sdk.widget.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;
import com.valnezo.sdk.widget.ImageLoadView;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import app.net.ImageInfo;
import app.net.AdInfo;
import app.net.AspectRatioLayout;
import app.net.AssetDrawable;
import app.net.Callbacks;
import app.net.EventLogger;
import app.net.ResultImageView;
import app.net.ScreenUtil;
import app.net.SearchQuery;
import app.net.SearchRequestManager;

public class GridAdapter extends BaseAdapter {
    // ---------------------------------------------------------------
    // Interfaces
    // ---------------------------------------------------------------

    public interface ActionListener {
        /**
         * Called from cell clicks only while a listener is set.
         */
        void onOverlayClick(Overlays.ClickItem position, OverlayItem item, AdInfo info);

        void onImageClick(ImageLoadView image, String imageUrl, SearchQuery query, ImageInfo item);
    }

    // ---------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------

    public class GridRowView extends FrameLayout {
        /**
         * Horizontal by LinearLayout default, so the four wrappers sit side by side.
         */
        public final LinearLayout cellContainer;
        public final View closeButton;

        public final ResultImageView firstCell;
        public final AspectRatioLayout firstWrapper;

        public final ResultImageView secondCell;
        public final AspectRatioLayout secondWrapper;

        public final ResultImageView thirdCell;
        public final AspectRatioLayout thirdWrapper;

        public final ResultImageView fourthCell;
        public final AspectRatioLayout fourthWrapper;

        public static ResultImageView getFourthCell(GridRowView view) {
            return view.fourthCell;
        }

        /**
         * Inner, non-static class, so this reads the adapter's loadingDrawable. The same drawable
         * serves for loading and for failure, and it is null if the asset failed to load in the
         * adapter constructor.
         */
        private AspectRatioLayout addCell(Context context, ImageLoadView image) {
            image.setLoadingDrawable(loadingDrawable);
            image.setFailedDrawable(loadingDrawable);

            AspectRatioLayout wrapper = new AspectRatioLayout(context);
            wrapper.addView(image);
            // The cast below only works after this addView, which gives the wrapper LinearLayout
            // params. A weight of 1 on each visible wrapper splits the row width equally.
            cellContainer.addView(wrapper);
            ((LinearLayout.LayoutParams)wrapper.getLayoutParams()).weight = (float) 1.0;
            return wrapper;
        }

        public static ResultImageView getFirstCell(GridRowView view) {
            return view.firstCell;
        }

        private void layoutAllCells() {
            closeButton.setVisibility(View.GONE);

            // Reset to square because layoutSingleCell may have given this recycled view's first
            // wrapper an item's own ratio on an earlier bind.
            firstWrapper.setAspectRatio(1, 1);
            firstCell.setVisibility(View.VISIBLE);

            secondWrapper.setVisibility(View.VISIBLE);
            secondCell.setVisibility(View.VISIBLE);

            thirdWrapper.setVisibility(View.VISIBLE);
            thirdCell.setVisibility(View.VISIBLE);

            fourthWrapper.setVisibility(View.VISIBLE);
            fourthCell.setVisibility(View.VISIBLE);
        }

        private void layoutSingleCell(int width, int height) {
            closeButton.setVisibility(View.VISIBLE);

            // With the other three wrappers GONE, the first wrapper's weight gives it the whole
            // row width, and its height follows the item's ratio.
            firstWrapper.setAspectRatio(width, height);
            firstCell.setVisibility(View.VISIBLE);

            secondWrapper.setVisibility(View.GONE);
            thirdWrapper.setVisibility(View.GONE);
            fourthWrapper.setVisibility(View.GONE);
        }

        public static void showAllCells(GridRowView view) {
            view.layoutAllCells();
        }

        public static void showSingleCell(GridRowView view, int width, int height) {
            view.layoutSingleCell(width, height);
        }

        public static ResultImageView getSecondCell(GridRowView view) {
            return view.secondCell;
        }

        public static ResultImageView getThirdCell(GridRowView view) {
            return view.thirdCell;
        }

        public static View getCloseButton(GridRowView view) {
            return view.closeButton;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Gap between cells is one percent of the available width
            int gap = (int) (MeasureSpec.getSize(widthMeasureSpec) / 100.0 + 0.5);

            // E.g. a 1080 width spec gives 10.8 + 0.5 = 11.3, truncated to 11. Left and top
            // padding plus a right margin on each wrapper put a gap before, between and after the
            // cells: five gaps in a full row, two in a single-cell row.
            setPadding(gap, gap, 0, 0);

            ((LinearLayout.LayoutParams) firstWrapper.getLayoutParams()).rightMargin = gap;
            ((LinearLayout.LayoutParams) secondWrapper.getLayoutParams()).rightMargin = gap;
            ((LinearLayout.LayoutParams) thirdWrapper.getLayoutParams()).rightMargin = gap;
            ((LinearLayout.LayoutParams) fourthWrapper.getLayoutParams()).rightMargin = gap;

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // A closed row is GONE and reports zero height. Otherwise the height is the first
            // wrapper plus the top gap, so the close button inside the row adds no height.
            if (getVisibility() == GONE) {
                setMeasuredDimension(getMeasuredWidth(), 0);
            } else {
                setMeasuredDimension(getMeasuredWidth(), firstWrapper.getMeasuredHeight() + gap);
            }
        }

        public GridRowView(Context context, AssetDrawable closeDrawable) {
            super(context);

            cellContainer = new LinearLayout(context);
            // The cell container is added before the close button, so the button draws on top of
            // the cells.
            addView(cellContainer);

            closeButton = new View(context);
            addView(closeButton);
            {
                int closeButtonSize = ScreenUtil.dpToPx(context, 28.0F);

                // Read back after addView, which supplies FrameLayout params to edit in place.
                FrameLayout.LayoutParams lp = (LayoutParams) closeButton.getLayoutParams();
                lp.width = lp.height = closeButtonSize;
                lp.gravity = Gravity.TOP | Gravity.END;
                // 28dp square, pinned top end, pushed down by half its size and in 16dp from the
                // right edge.
                lp.topMargin = closeButtonSize / 2;
                lp.rightMargin = ScreenUtil.dpToPx(context, 16.0F);

                closeButton.setBackgroundDrawable(closeDrawable);
            }

            firstCell = new ResultImageView(context);
            secondCell = new ResultImageView(context);
            thirdCell = new ResultImageView(context);
            fourthCell = new ResultImageView(context);

            // Adding order fixes each cell's left-to-right position.
            firstWrapper = addCell(context, firstCell);
            secondWrapper = addCell(context, secondCell);
            thirdWrapper = addCell(context, thirdCell);
            fourthWrapper = addCell(context, fourthCell);
        }
    }

    // ---------------------------------------------------------------
    // Attributes
    // ---------------------------------------------------------------

    public final int padding;
    public ActionListener listener;
    public AssetDrawable loadingDrawable;
    public final AssetDrawable closeDrawable;

    public boolean trending;
    public String keyword;

    /**
     * Index of the next entry in items that buildRows has not placed yet; clear resets it to 0.
     */
    public int loadedCount = 0;
    /**
     * Kept by reference, so entries its owner appends to this list are placed on the next setData.
     */
    public final ArrayList<SearchRequestManager.SearchItemEntry> items;
    public final ArrayList<ItemRow> rows = new ArrayList<>();

    // ---------------------------------------------------------------
    // Construction & destruction
    // ---------------------------------------------------------------

    public GridAdapter(Context context, ArrayList<SearchRequestManager.SearchItemEntry> items) {
        super();

        this.items = items;

        AssetDrawable closeDrawable = null;
        // Both assets share one try. If the close image fails, the loading image is never
        // attempted and both stay null; if only the loading image fails, the close image is kept.
        try {
            closeDrawable = new AssetDrawable(context.getResources(), "dt_promotion_close.png");
            loadingDrawable = new AssetDrawable(context.getResources(), "dt_loading.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.closeDrawable = closeDrawable;
        // 8dp, passed to every image load in bindItem.
        this.padding = ScreenUtil.dpToPx(context, 8.0F);
    }

    public static AssetDrawable getLoadingDrawable(GridAdapter adapter) {
        return adapter.loadingDrawable;
    }

    // ---------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------

    private boolean isFullWidth(SearchRequestManager.SearchItemEntry entry) {
        // Entries without an ImageInfo, the overlay ones, always span the row. Among image
        // entries, only imageType 2 with a promotionImage of style 0 does.
        if (entry.callback == null) {
            return true;
        }
        ImageInfo callback = entry.callback;
        if (callback.imageType != 2) {
            return false;
        }
        if (callback.promotionImage == null || callback.promotionImage.style != 0) {
            return false;
        }

        return true;
    }

    // A row has four slots; a full-width item takes all of them
    private int countSlots(List<Item> row) {
        if (row == null) {
            return 0;
        }

        // E.g. a row holding three one-slot items has 1 slot left, and a row holding one
        // full-width item has 0.
        int slots = 4;
        for (Item item : row) {
            if (isFullWidth(item.item)) {
                slots -= 4;
            } else {
                slots -= 1;
            }
        }

        return slots;
    }

    // Distributes the not yet placed items over rows that still have free slots
    private void buildRows() {
        // Rows left with free slots by earlier calls are reused, so new entries can fill gaps in
        // existing rows.
        ArrayDeque<ItemRow> incompleteRows = new ArrayDeque<>();

        if (rows.size() > 0) {
            for (ItemRow row : rows) {
                if (countSlots(row) > 0) {
                    incompleteRows.addLast(row);
                }
            }
        }

        // With no open row, a fresh empty one is appended before anything is placed.
        if (incompleteRows.size() < 1) {
            ItemRow row = new ItemRow();
            incompleteRows.addLast(row);
            rows.add(row);
        }

        while (loadedCount < items.size()) {
            SearchRequestManager.SearchItemEntry entry = items.get(loadedCount);

            int needed = isFullWidth(entry) ? 4 : 1;

            ItemRow row = null;
            {
                // The loop does not stop at the first fit, so the last open row in the deque that
                // has room wins.
                for (ItemRow candidate : incompleteRows) {
                    int slots = countSlots(candidate);

                    if (slots >= needed) {
                        row = candidate;
                    }
                }

                // Trace for items s, s, F, s, s (F full width): the two s go to row 1, leaving 2
                // slots. F needs 4, so row 2 is opened, filled and dropped from the deque. The
                // last two s go back to row 1, giving rows [s, s, s, s] and [F].
                if (row == null) {
                    row = new ItemRow();
                    incompleteRows.addLast(row);
                    rows.add(row);
                }
            }

            row.add(new Item(entry));
            // Full rows leave the deque, so later entries skip them.
            if (countSlots(row) < 1) {
                incompleteRows.remove(row);
            }

            loadedCount += 1;
        }
    }

    /**
     * Packing does not depend on trending or keyword, which are stored after it. No
     * notifyDataSetChanged is called here.
     */
    public void setData(boolean trending, String keyword) {
        buildRows();
        this.trending = trending;
        this.keyword = keyword;
    }

    /**
     * Resetting loadedCount makes the next setData repack every entry from the start of items.
     */
    public void clear() {
        loadedCount = 0;
        rows.clear();
        notifyDataSetChanged();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void bindItem(ResultImageView view, final Item item) {
        if (item == null) {
            // INVISIBLE rather than GONE keeps the empty cell's share of the width, so a short
            // row's cells match a full row's. showAllCells makes it visible again before the next
            // bind.
            view.setVisibility(View.INVISIBLE);
            return;
        }

        final SearchRequestManager.SearchItemEntry entry = item.item;
        if (entry.callback != null) {
            ImageInfo action = entry.callback;

            String url = null;
            String guid = null;
            String buttonEvent = null;
            String uactionEvent = null;
            // Events carry either the literal trending or the search keyword as page position.
            String pagePosition = trending ? "trending" : keyword;
            if (action.imageType == 0
                    || action.imageType == 1
                    || action.imageType == 3) {
                // Preference is gifThumb, then thumb, then main.
                if (!TextUtils.isEmpty(action.gifThumb)) {
                    url = action.gifThumb;
                } else if (!TextUtils.isEmpty(action.thumb)) {
                    url = action.thumb;
                } else {
                    url = action.main;
                }

                guid = action.guid;
                // Types 1 and 3 log under search_N or trending_N, with a _send suffix for the send
                // event; type 0 gets no event names.
                if (action.imageType == 1) {
                    String column = "search_1";
                    if (trending) {
                        column = "trending_1";
                    }
                    buttonEvent = column;
                    uactionEvent = column + "_send";
                } else if (action.imageType == 3) {
                    String column = "search_3";
                    if (trending) {
                        column = "trending_3";
                    }
                    buttonEvent = column;
                    uactionEvent = column + "_send";
                }
            } else if (action.promotionImage != null) {
                // Other image types show the promotion image. With promotionInfo they get a button
                // event but no send event, so a click on them logs nothing.
                url = action.promotionImage.image;

                if (action.promotionInfo != null) {
                    guid = action.promotionInfo.guid;

                    String column = "search";
                    if (trending) {
                        column = "trending";
                    }
                    buttonEvent = column;
                }
            }

            // A null URL loads nothing and clears the click handler, so the recycled cell does not
            // keep the previous item's action.
            if (url != null) {
                view.load(url, -1, -1, padding, true,
                        guid, buttonEvent, pagePosition);
                // Copies are made because the originals are reassigned above and so are not
                // effectively final, which lambda capture requires.
                final String finalUactionEvent = uactionEvent;
                final String finalGuidEvent = guid;
                final String finalPagePosition = pagePosition;
                view.setOnClickListener(v ->
                        onItemClick(finalUactionEvent, finalGuidEvent, finalPagePosition, view, item, v));
            } else {
                view.load(null, -1, -1, null);
                view.setOnClickListener(null);
            }
        } else if (entry.viewHolder != null && entry.data != null) {
            // Overlay entries take the position matching the list they appear in.
            Overlays.ClickItem position = trending ?
                    Overlays.ClickItem.OVERLAY_TRENDING_LIST : Overlays.ClickItem.OVERLAY_SEARCH_LIST;
            Callbacks.bindOverlay(view, position, entry.data, entry.viewHolder, -1, -1);

            final AdInfo holder = entry.viewHolder;
            final Overlays.ClickItem finalPosition = position;
            view.setOnClickListener(v -> onOverlayClick(finalPosition, entry, holder, v));
        }
    }

    // ---------------------------------------------------------------
    // Event dispatching
    // ---------------------------------------------------------------

    private void onItemClick(String buttonEvent, String guid, String pagePosition,
                             ResultImageView view, Item item, View v) {
        // With no listener, the event is neither logged nor reported.
        if (listener == null) {
            return;
        }

        // Despite the parameter name, this is the send event name from bindItem, which is null for
        // type 0 and promotion images.
        if (buttonEvent != null) {
            EventLogger.log(guid, "uaction",
                    buttonEvent, pagePosition, view.getUrl());
        }
        // The URL is read from the view at click time.
        listener.onImageClick(view, view.getUrl(), item.item.request, item.item.callback);
    }

    private void onOverlayClick(Overlays.ClickItem position, SearchRequestManager.SearchItemEntry entry, AdInfo holder, View v) {
        if (listener != null) {
            listener.onOverlayClick(position, entry.data, holder);
        }
    }

    private void onCloseClick(ItemRow row, GridRowView view, int count, View v) {
        // Marking the ItemRow keeps the row hidden on later getView calls, while hiding this view
        // shows the change at once.
        ItemRow.close(row);

        view.setVisibility(View.GONE);
        view.requestLayout();

        // count is the row size captured when getView bound the close button. A close event is
        // logged only for a single promotion entry: imageType 2 with promotionInfo.
        if (count == 1 && row.get(0).item.callback != null) {
            ImageInfo action = row.get(0).item.callback;
            if (action.imageType == 2
                    && action.promotionInfo != null) {

                EventLogger.log(action.promotionInfo.guid,
                        "close",
                        trending ? "trending_click_close" : "search_click_close",
                        trending ? "trending" : this.keyword,
                        GridRowView.getFirstCell(view).getUrl());
            }
        }
    }

    // ---------------------------------------------------------------
    // Implementation of BaseAdapter
    // ---------------------------------------------------------------

    @Override
    public int getCount() {
        // Closed rows still count, so positions stay stable after a close.
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridRowView rowView;
        // Any GridRowView handed back for recycling is reused; anything else gets a new row view.
        if (view instanceof GridRowView) {
            rowView = (GridRowView) view;
        } else {
            rowView = new GridRowView(parent.getContext(), closeDrawable);
        }

        ItemRow row = rows.get(position);
        // A closed row returns early, skipping binding and the close handler.
        if (ItemRow.isClosed(row)) {
            rowView.setVisibility(View.GONE);
            return rowView;
        } else {
            rowView.setVisibility(View.VISIBLE);
        }

        int count = row.size();
        // Only a row holding just one full-width entry uses the single-cell layout. A row with one
        // ordinary entry shows four cells, three of them invisible.
        if (count == 1 && isFullWidth(row.get(0).item)) {
            int[] ratio = new int[2];
            // onResult fills the two ints, passed on as width and height for the first wrapper's
            // aspect ratio.
            row.get(0).item.onResult(ratio);
            GridRowView.showSingleCell(rowView, ratio[0], ratio[1]);
            bindItem(GridRowView.getFirstCell(rowView), row.get(0));
        } else {
            GridRowView.showAllCells(rowView);
            bindItem(GridRowView.getFirstCell(rowView),
                    count > 0 ? row.get(0) : null);
            bindItem(GridRowView.getSecondCell(rowView),
                    count > 1 ? row.get(1) : null);
            bindItem(GridRowView.getThirdCell(rowView),
                    count > 2 ? row.get(2) : null);
            bindItem(GridRowView.getFourthCell(rowView),
                    count > 3 ? row.get(3) : null);
        }

        // Rebound on every getView, so the captured row, view and count match the current
        // position.
        GridRowView.getCloseButton(rowView).setOnClickListener(v -> onCloseClick(row, rowView, count, v));
        return rowView;
    }

    // ---------------------------------------------------------------
    // Helper types
    // ---------------------------------------------------------------

    public static class ItemRow extends ArrayList<Item> {
        /**
         * Set only through close; rows are never removed, only hidden.
         */
        public boolean closed = false;

        private void markClosed() {
            this.closed = true;
        }

        public static boolean isClosed(ItemRow row) {
            return row.closed;
        }

        public static void close(ItemRow row) {
            row.markClosed();
        }
    }

    /**
     * Wraps one entry as placed in a row.
     */
    public static class Item {
        public final SearchRequestManager.SearchItemEntry item;

        public static SearchRequestManager.SearchItemEntry getEntry(Item item) {
            return item.item;
        }

        public Item(SearchRequestManager.SearchItemEntry item) {
            this.item = item;
        }
    }
}
