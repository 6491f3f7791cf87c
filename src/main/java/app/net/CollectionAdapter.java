/*
 * Builds the whole page in code: a FrameLayout holding a vertical column (title bar, scrolling
 * grid, remove button) with a progress cover stacked above it. The constructor registers the
 * adapter as a collection listener through StoreHub, so onResult refills the grid each time it is
 * called. Clicks on the remove button go to RemoveButtonClickListener, and notifyDataChanged is
 * the step that takes the cover away after a removal. The static getters give outside code the
 * grid and the cover.
 */
package app.net;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.data.CollectionManager;

import java.util.ArrayList;

/**
 * The views of the collection's settings page: a title bar with a close button, the collected
 * stickers and GIFs in a grid where the user picks the ones to remove, the remove button, and a
 * progress cover shown while a removal runs. The grid follows the collection as it changes.
 */
public class CollectionAdapter implements CollectionManager.ResultCallback {
    public final FrameLayout rootView;
    public final TextView closeButton;
    public final PageGridView collection;
    public final TextView removeButton;
    public final LinearLayout progressView;

    public CollectionAdapter(Context context) {
        // 12 dp in pixels, worked out once and used for the padding of both the title bar and the
        // remove button.
        int padding = ScreenUtil.dpToPx(context, 12);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0xffffffff);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The column fills the frame. The cover is added after it, so it is drawn on top.
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout titleBar = new FrameLayout(context);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xff4a4a4a);
        title.setText("我的收藏");
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = new TextView(context);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeButton.setText("关闭");
        // The close button sits at the start edge, centred vertically, while the title stays
        // centred across the bar.
        titleBar.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        collection = new PageGridView(context);
        scrollView.addView(collection);
        // A height of 0 with weight 1 gives the scroll view all the height the title bar and
        // remove button leave.
        content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        removeButton = new TextView(context);
        removeButton.setGravity(Gravity.CENTER);
        removeButton.setPadding(padding, padding, padding, padding);
        removeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        removeButton.setText(DownloadButtonState.strings.deleteButtonText);
        removeButton.setOnClickListener(new RemoveButtonClickListener(this));
        content.addView(removeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressView = new LinearLayout(context);
        progressView.setOrientation(LinearLayout.VERTICAL);
        progressView.setGravity(Gravity.CENTER);
        progressView.setBackgroundColor(0x66000000);
        // Clickable, so taps on the cover are used up there instead of reaching the grid or
        // buttons beneath it.
        progressView.setClickable(true);
        progressView.addView(new ProgressBar(context));
        TextView progressText = new TextView(context);
        progressText.setTextColor(0xffffffff);
        progressText.setText(DownloadButtonState.strings.deletingPackageText);
        progressView.addView(progressText);
        // Stays hidden until a removal starts.
        progressView.setVisibility(View.GONE);
        rootView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // From here on, every result the store hands its listeners reaches onResult.
        StoreHub.withDataStore(manager -> manager.addListener(this));
    }

    @Override
    public void onResult(ArrayList<EmojiItem> items) {
        // Views may only be changed on the main thread, so the new list is posted there, whatever
        // thread delivers it.
        BackgroundScheduler.mainHandler.post(() -> collection.setItems(items));
    }

    public static PageGridView getCollection(CollectionAdapter adapter) {
        return adapter.collection;
    }

    public static View getEmptyView(CollectionAdapter adapter) {
        return adapter.progressView;
    }

    public static View getHolderView(CollectionAdapter adapter) {
        return adapter.progressView;
    }

    /**
     * A removal ended: the cover goes (the grid gets the new collection as a listener).
     */
    public static void notifyDataChanged(CollectionAdapter adapter) {
        BackgroundScheduler.mainHandler.post(new HideViewTask(adapter));
    }
}
