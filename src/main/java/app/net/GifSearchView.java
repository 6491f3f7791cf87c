/*
 * Builds a full-screen GIF search overlay: a half-transparent mask that catches touches, and a
 * 360dp panel that starts at the bottom. The constructor wires the SearchRequestManager to the
 * panel and starts loading trending results and hot keywords. Results come back through
 * WeakSearchListener, which updates the panel and the pinned flag. moveToKeyboardTop and
 * restoreBottomPosition switch the panel between top-anchored with a margin and bottom-anchored,
 * and skipNextLayout lets the pre-draw listener cancel one draw after such a switch. Tapping the
 * mask moves the panel down and replays the tap just above this view.
 */
package app.net;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class GifSearchView extends RelativeLayout {
    private final SearchHost host;
    private final Presenter panel;
    private final Rect rect = new Rect();
    private final int[] location = new int[2];
    private SearchRequestManager searchRequest = new SearchRequestManager(30,
            false);
    private boolean hasResults = false;
    private boolean skipNextLayout = false;
    /**
     * Set while a non-empty result set is shown and cleared on empty results, failure or input
     * focus; restoreBottomPosition hides the hot keywords only while it is set.
     */
    private boolean pinned = false;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardLayoutListener(this);
    /**
     * A pre-draw listener that returns false cancels that draw, so each time skipNextLayout is
     * set, one draw pass is dropped.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = () -> this.consumeSkipLayout();

    public GifSearchView(SearchHost host) {
        super(host.getActivity());
        this.host = host;
        this.searchRequest.setListener(new WeakSearchListener(this));
        Activity context = host.getActivity();
        final int searchPanelHeight = ScreenUtil.dpToPx(context, 360.0f);
        // Put a mask so that user touches do not fall through the searchPanel.
        View mask = new View(context);
        @SuppressWarnings("WrongConstant") RelativeLayout.LayoutParams maskLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Integer.MAX_VALUE read as ARGB is 0x7FFFFFFF, which is white at about half opacity.
        mask.setBackgroundColor(Integer.MAX_VALUE);
        addView(mask, maskLayoutParams);
        // Clicks on the mask go to ClickForwarder instead of reaching the views beneath it.
        mask.setOnClickListener(new ClickForwarder());
        int[] warningSize = new int[2];
        ScreenUtil.getScreenSize(context, warningSize);
        // Finally add the real searchPanel.
        panel = new Presenter(this, searchRequest.items);
        panel.setListener(new SearchCallback());
        RelativeLayout.LayoutParams searchPanelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, searchPanelHeight);
        // Starts anchored to the bottom; moveToKeyboardTop later swaps this rule for
        // ALIGN_PARENT_TOP plus a top margin.
        searchPanelLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(panel, searchPanelLayoutParams);
        EventLogger.loadHotKeywords(new KeywordListener(this));
        panel.showLoading();
        // The result listener was set earlier in the constructor, before this first request
        // starts, so its results reach the panel.
        searchRequest.loadTrending();
    }

    private void dismiss() {
        EventLogger.closeSearch(host);
    }

    /**
     * Returns false once, clearing the flag, when a skip was requested, and true otherwise.
     */
    private boolean consumeSkipLayout() {
        if (skipNextLayout) {
            skipNextLayout = false;
            return false;
        } else {
            return true;
        }
    }

    /**
     * A non-zero topMargin is taken as the sign that the panel is top-anchored. The method returns
     * false when it changed the layout params, so a new layout is pending, and true when the panel
     * was already at the bottom.
     */
    public boolean restoreBottomPosition() {
        if (pinned) {
            panel.hideHotKeywords();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel
                .getLayoutParams();
        if (layoutParams.topMargin != 0) {
            // A subject of 0 removes the top rule, so only the bottom rule applies.
            layoutParams.addRule(ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.topMargin = 0;
            panel.setLayoutParams(layoutParams);
            return false;
        }
        return true;
    }

    public void skipNextLayout() {
        skipNextLayout = true;
    }

    /** The search input took focus: the results no longer hold the panel in place. */
    public void onSearchInputFocused() {
        pinned = false;
    }

    /**
     * Returns the live array, not a copy; ClickForwarder overwrites it with this view's window
     * position on each mask click.
     */
    public static int[] getLocation(GifSearchView view) {
        return view.location;
    }

    /** Whether the soft keyboard was last seen shown. */
    public static boolean hasResults(GifSearchView view) {
        return view.hasResults;
    }

    public static void setHasResults(GifSearchView view, boolean shown) {
        view.hasResults = shown;
    }

    public static void setSkipNextLayout(GifSearchView view, boolean skip) {
        view.skipNextLayout = skip;
    }

    public static SearchHost getHost(GifSearchView view) {
        return view.host;
    }

    public static Presenter getPanel(GifSearchView view) {
        return view.panel;
    }

    public static void requestDismiss(GifSearchView view) {
        view.dismiss();
    }

    /**
     * The margin puts the panel's bottom edge at keyboardTop, measured like the hit rect in the
     * parent's coordinates. keyboardTop 1200, rect.top 100 and preferred height 400 give margin
     * 700, so the panel spans 800 to 1200 in the parent. Returns false when the params changed and
     * true when the margin already matched.
     */
    public boolean moveToKeyboardTop(int keyboardTop) {
        panel.showHotKeywords();
        getHitRect(rect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel
                .getLayoutParams();
        final int marginTop = keyboardTop - rect.top - panel.getPreferredHeight();
        if (layoutParams.topMargin != marginTop) {
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.topMargin = marginTop;
            panel.setLayoutParams(layoutParams);
            return false;
        }
        return true;
    }

    public EditText getEditText() {
        return panel.getInputView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back dismisses and is consumed; the press goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the tree observer does not keep calling
        // into a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Holds the view weakly, so the listener does not keep it reachable. Both callbacks post their
     * work to the scheduler's handler and read the reference again when the task runs, doing
     * nothing if the view is gone.
     */
    private static class WeakSearchListener
            implements SearchRequestManager.SearchListener {
        private final WeakReference<GifSearchView> ref;

        WeakSearchListener(GifSearchView searchView) {
            ref = new WeakReference<>(searchView);
        }

        /**
         * The panel is updated first; an empty array then clears pinned and shows the empty view,
         * and any other result pins the panel and hides the hot keywords.
         */
        private void handleResults(ImageInfo[] results) {
            GifSearchView searchView = ref.get();
            if (searchView != null) {
                searchView.panel.showResults(searchView.searchRequest.isEndReached(),
                        searchView.searchRequest.getKeyword());
                if (results.length == 0) {
                    searchView.pinned = false;
                    searchView.panel.showEmptyView();
                } else {
                    searchView.pinned = true;
                    searchView.panel.hideHotKeywords();
                }
            }
        }

        private void handleFailure() {
            GifSearchView searchView = ref.get();
            if (searchView != null) {
                Log.w("Valnezo", "Gif search failed.");
                searchView.pinned = false;
                searchView.panel.showFailView();
            }
        }

        @Override
        public void onResult(final SearchRequestManager request, final ImageInfo[] results) {
            com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> handleResults(results));
        }

        /**
         * Despite its name, this leads to handleFailure, which clears pinned and shows the fail
         * view.
         */
        @Override
        public void onFinish() {
            com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(() -> handleFailure());
        }
    }

    /**
     * Posts received hot keywords in a WeakDispatchTask; errors are ignored and post nothing.
     */
    static class KeywordListener
            extends ValueHolder<WeakReference<GifSearchView>>
            implements ErrorReporter {
        KeywordListener(GifSearchView searchView) {
            super(new WeakReference<>(searchView));
        }

        @Override
        public void onKeywords(final List<String> keywords) {
            com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(new WeakDispatchTask(this, keywords));
        }

        @Override
        public void onError(int code, String message) {
        }
    }

    /**
     * Connects the panel's actions to the request manager: send starts a keyword search,
     * isConnected reports whether more pages exist, reconnect loads the next one, and connect
     * handles a tapped result.
     */
    private class SearchCallback implements Transport2 {
        @Override
        public void connect(String mark, SearchQuery query, ImageInfo resultItem) {
            if (resultItem.imageType == 0
                    || resultItem.imageType == 1
                    || resultItem.imageType == 3) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setText(query.keyword);
                shareInfo.setKey(resultItem.guid);
                shareInfo.setSummary(resultItem.text);
                shareInfo.setUrl(resultItem.thumb);
                shareInfo.setTag(resultItem.gifThumb);
                shareInfo.setIconUrl(resultItem.main);
                shareInfo.setPosition(resultItem.width);
                shareInfo.setCount(resultItem.height);
                shareInfo.setImageUrl(resultItem.md5);
                shareInfo.setLevel(resultItem.classify);
                // isAnimated is a string, so only the exact value "1" sets the flag, and null
                // gives false.
                shareInfo.setEnabled(TextUtils.equals(resultItem.isAnimated, "1"));
                shareInfo.setTimestamp(resultItem.fileSize);
                EventLogger.sendGif(searchRequest.isEndReached(), searchRequest.getKeyword(), query.page, searchRequest.getPageSize(), shareInfo);
                dismiss();
            } else if (resultItem.promotionInfo != null && resultItem.promotionInfo.open != null) {
                if (searchRequest.isEndReached()) {
                    AdClickHandler.handleClick((Activity) getContext(), resultItem.promotionInfo.open, resultItem.promotionInfo.guid, "trending_adclick", "trending", mark);
                } else {
                    AdClickHandler.handleClick((Activity) getContext(), resultItem.promotionInfo.open, resultItem.promotionInfo.guid, "search_adclick", searchRequest.getKeyword(), mark);
                }
            }
        }

        @Override
        public void disconnect() {
            dismiss();
        }

        @Override
        public void send(String data) {
            panel.showLoading();
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("keyword", data);
            EventLogger.track("searchGIF", params);
            searchRequest.search(data, true);
        }

        @Override
        public boolean isConnected() {
            return searchRequest.isHasMore();
        }

        @Override
        public void reconnect() {
            searchRequest.loadMore();
        }
    }

    /**
     * Moves the panel back down and focuses the input. Then it replays the tap to the activity at
     * the horizontal center, one pixel above this view's top edge in window coordinates.
     */
    private class ClickForwarder implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Setting the flag before the move makes the next draw after the jump be cancelled;
            // while a skip is still pending, neither the flag nor the panel is touched.
            if (!skipNextLayout) {
                skipNextLayout = true;
                restoreBottomPosition();
            }
            panel.getInputView().requestFocus();
            getLocationInWindow(location);
            // The down event is back-dated 50 ms so it comes before the up, and x is the window
            // offset plus half the clicked view's width.
            @SuppressWarnings("SuspiciousNameCombination") MotionEvent downEvent = MotionEvent.obtain(
                    SystemClock.elapsedRealtime() - 50,
                    SystemClock.elapsedRealtime() - 50,
                    MotionEvent.ACTION_DOWN,
                    v.getWidth() / 2 + location[0],
                    location[1] - 1,
                    0);
            @SuppressWarnings("SuspiciousNameCombination") MotionEvent upEvent = MotionEvent.obtain(
                    SystemClock.elapsedRealtime(),
                    SystemClock.elapsedRealtime(),
                    MotionEvent.ACTION_UP,
                    v.getWidth() / 2 + location[0],
                    location[1] - 1,
                    0);
            host.getActivity().dispatchTouchEvent(downEvent);
            host.getActivity().dispatchTouchEvent(upEvent);
        }
    }
}
