package app.net;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup showing a ProgressView of SearchItemEntry items, sized from the screen. The constructor
 * fills the view and routes each selection to a SendListener or to EventLogger. search and expand
 * share one repositioning step and differ in the searching flag, the animation switch and the
 * stored keyword; offset records how far the view sits short of pageHeight.
 */
public class StickerPopupWindow extends PopupWindow {
    public final ProgressView contentView;
    public int pageHeight;
    public int offset = 0;

    public int getOffset() {
        return offset;
    }

    public void setListener(final DismissListener wrapper) {
        contentView.adapter.setEndListener(new CallbackRunnable(StickerPopupWindow.this, wrapper));
    }

    public void search(String str) {
        searching = false;
        contentView.setAnimated(false);
        keyword = str;
        contentView.stop();
        int position = contentView.getProgress();
        // Progress under pageHeight keeps its spot and records the gap, e.g. pageHeight 1080 and
        // progress 300 give offset 780; otherwise the view is moved to pageHeight and offset is 0.
        if (position < pageHeight) {
            contentView.setPosition(position, false);
            offset = pageHeight - position;
        } else {
            contentView.setPosition(pageHeight, true);
            offset = 0;
        }
        contentView.reset();
    }

    public void expand() {
        searching = true;
        contentView.setAnimated(true);
        int position = contentView.getProgress();
        // Same repositioning as search, but with searching set and animation on.
        if (position < pageHeight) {
            contentView.setPosition(position, false);
            offset = pageHeight - position;
        } else {
            contentView.setPosition(pageHeight, true);
            offset = 0;
        }
        contentView.reset();
    }

    public void clearContent() {
        contentView.cancelAll();
    }

    public String keyword;
    /**
     * Chooses which ClickItem handleSelection logs: QUARTER_TRENDING when true, QUARTER_SEARCH
     * when false.
     */
    public boolean searching = false;

    public StickerPopupWindow(Context context, final SendListener listener, final List<SearchRequestManager.SearchItemEntry> data) {
        super(context);
        setBackgroundDrawable(null);
        contentView = new ProgressView(context);
        setContentView(contentView);
        contentView.setItems(data);

        int[] dimensions = new int[2];
        ScreenUtil.getScreenSize(context, dimensions);

        pageHeight = dimensions[0];
        // Height is the smaller screen dimension divided by 4.5, e.g. 1080 gives 240.
        setHeight((int) ((float) Math.min(dimensions[0], dimensions[1]) / 4.5F));

        final Context ctx = context;
        contentView.setListener(new ProgressView.ItemSelectListener() {
            public void onSelected(String str, SearchRequestManager.SearchItemEntry entry) {
                handleSelection(listener, ctx, str, entry);
            }
        });
    }

    private void handleSelection(SendListener listener, Context context, String str, SearchRequestManager.SearchItemEntry entry) {
        // Entries with a callback are sent with their request's keyword and page; otherwise an
        // entry with a viewHolder is logged as opened, which needs an Activity context; entries
        // with neither are ignored.
        if (entry.callback != null) {
            listener.send(entry.request.keyword, str, entry.callback, entry.request.page);
        } else if (entry.viewHolder != null) {
            EventLogger.openItem((Activity) context,
                    searching ? com.valnezo.overlay.Overlays.ClickItem.QUARTER_TRENDING : com.valnezo.overlay.Overlays.ClickItem.QUARTER_SEARCH,
                    entry.data, entry.viewHolder);
        }
    }

    @Override
    public void setHeight(int height) {
        // Every height change also goes to the content view's setDuration, including the one made
        // in the constructor.
        super.setHeight(height);
        contentView.setDuration(height);
    }

    public int getCount() {
        return contentView.getPosition();
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface SendListener {
        void send(String srv, String text, ImageInfo info, int quarter);
    }
}
