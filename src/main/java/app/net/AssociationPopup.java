/*
 * Binds search-suggestion popups to input fields and keeps them in step with the host screen's
 * lifecycle. showPopup creates a PopupHolder for each input field, and that holder wires the
 * field's text and focus listeners, a SearchRequestManager and a StickerPopupWindow. The outer
 * class keeps only weak references to holders. onPause runs keyboardHide on every live holder, and
 * onResume arms a three-tick countdown whose end runs keyboardShow on each through dismissTask.
 * Results arrive through PopupResultsListener, which posts its tasks to the main handler, and
 * updatePopup turns the current results into showing, moving, resizing or closing the window.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.sdk.widget.AnimatedEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 表情联想的浮窗
 *
 */
public class AssociationPopup extends WebLayer {
    /**
     * Runs showAllPopups, which calls keyboardShow on every holder still reachable; tickCountdown
     * runs it when the countdown reaches zero.
     */
    public final Runnable dismissTask = () -> showAllPopups();
    /**
     * Holds holders only weakly, so a holder stays listed only while something else keeps it
     * reachable; cleared entries are removed the next time showAllPopups, onPause or dismissAll
     * walks the list.
     */
    public final LinkedList<WeakReference<PopupHolder>> popupRefs = new LinkedList<>();

    public AssociationPopup(Activity activity) {
        super(activity);
    }

    private void showAllPopups() {
        // An explicit iterator lets dead references be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<WeakReference<PopupHolder>> iterator = this.popupRefs.iterator();
        while (iterator.hasNext()) {
            PopupHolder holder = iterator.next().get();
            if (holder != null) {
                PopupHolder.showPopupOf(holder);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Set false by onPause and true by onResume.
     */
    public boolean shown = true;
    public long lastDismissTime = 0;
    @Override
    public void onDestroy() {
    }

    /**
     * True once more than 900 ms have passed since the last onResume. Before any onResume,
     * lastDismissTime is 0, so it is true from the start.
     */
    public boolean isCooldownOver() {
        return System.currentTimeMillis() - this.lastDismissTime > 900;
    }

    @Override
    public void onPause() {
        this.shown = false;
        // For each live holder, keyboardHide records whether its popup was open, then hides the
        // soft keyboard and dismisses the popup; keyboardShow can restore the popup later from
        // that record.
        Iterator<WeakReference<PopupHolder>> iterator = this.popupRefs.iterator();
        while (iterator.hasNext()) {
            PopupHolder holder = iterator.next().get();
            if (holder != null) {
                PopupHolder.hideKeyboardOf(holder);
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onResume() {
        // Resets the countdown to 3. After a resume, the third tickCountdown call runs dismissTask.
        this.shown = true;
        this.lastDismissTime = System.currentTimeMillis();
        this.countdown = 3;
    }

    /**
     * 为输入框绑定一个联想浮窗
     * @param button 浮窗依附的 VIEW
     * @param editText 关联输入 Edit
     */
    public void showPopup(View button, AnimatedEditText editText) {
        // The holder's constructor attaches its text watcher, focus listener, result listener and
        // popup window, and this list keeps only a weak reference to it.
        this.popupRefs.add(new WeakReference<>(new PopupHolder(this.activity, button, editText, null)));
        editText.animation = this;
    }

    /**
     * Starts at 9 until the first onResume resets it.
     */
    public int countdown = 9;
    /**
     * Decrements the countdown; when it reaches zero, shows the popups and returns false.
     */
    public boolean tickCountdown() {
        // At zero, further ticks return false without running dismissTask again until onResume
        // resets it. Example from 3: the calls return true, then true, then the third runs
        // dismissTask and returns false.
        if (this.countdown == 0) {
            return false;
        }
        this.countdown--;
        if (this.countdown == 0) {
            this.dismissTask.run();
            return false;
        }
        return true;
    }

    /**
     * For each live holder, clearSearchResult resets its results and closes its popup if open,
     * logging a close event for any promoted keyword; dead references are pruned.
     */
    public void dismissAll() {
        Iterator<WeakReference<PopupHolder>> iterator = this.popupRefs.iterator();
        while (iterator.hasNext()) {
            PopupHolder holder = iterator.next().get();
            if (holder != null) {
                PopupHolder.dismissPopupOf(holder);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * 搜索表情结果监听
     *
     */
    public static class PopupResultsListener implements SearchRequestManager.SearchListener {
        /**
         * Weak, so a pending search callback does not keep the holder alive.
         */
        public final WeakReference<PopupHolder> holder;
        /**
         * Both tasks are created once per listener and reused for every post.
         */
        public final Runnable showTask = new ResultShowTask(this);
        public final Runnable hideTask = new ResultFinishTask(this);

        public PopupResultsListener(PopupHolder holder) {
            this.holder = new WeakReference<>(holder);
        }

        /**
         * synthetic accessor
         */
        public static WeakReference getHolder(PopupResultsListener listener) {
            return listener.holder;
        }

        @Override
        public void onFinish() {
            // Posting instead of running inline puts the work on the handler's thread, whichever
            // thread reports completion.
            com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(this.hideTask);
        }

        @Override
        public void onResult(SearchRequestManager requestManager, ImageInfo[] imageInfos) {
            // The result array is not passed on; showTask is posted the same way whatever it
            // holds.
            com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(this.showTask);
        }

        /**
         * synthetic accessor
         */
        public PopupResultsListener(PopupHolder holder, AccessMarker unused) {
            this(holder);
        }
    }

    /**
     * Contains the relation of an EditText and a StickerPopupWindow.
     *
     */
    public static class PopupHolder implements StickerPopupWindow.DismissListener {
        public final Activity activity;
        public final View anchor;
        public final StickerPopupWindow popup;
        /**
         * Source of the popup's entries; its page, keyword, has-more and end-reached state drive
         * updatePopup.
         */
        public final SearchRequestManager results = new SearchRequestManager(8, true);
        public final AnimatedEditText inputView;
        /**
         * Starts false; only when it is true does keyboardShow also request the soft keyboard.
         */
        public boolean pendingShow = false; // 是否显示键盘
        /**
         * Set by keyboardHide to whether the popup was open, and by updatePopup when results
         * arrive while shouldShow is false; keyboardShow reopens the popup when it is true.
         */
        public boolean wasShowing;
        /**
         * Starts true; keyboardHide clears it and keyboardShow sets it. While it is false,
         * updatePopup neither shows nor moves the window.
         */
        public boolean shouldShow;
        /**
         * Stamped by keyboardShow and read through getLastShowTime.
         */
        public long lastShowTime;
        /**
         * Guid of a promoted result found by the last page-one update, kept so that one close
         * event can be logged for it; it is cleared after logging.
         */
        public String lastKeyword;

        public PopupHolder(Activity activity, View anchor, AnimatedEditText inputView, AccessMarker unused) {
            this(activity, anchor, inputView);
        }

        public PopupHolder(Activity activity, View anchor, AnimatedEditText inputView) {
            this.lastKeyword = null;
            this.wasShowing = false;
            this.shouldShow = true;
            this.lastShowTime = 0;
            this.activity = activity;
            this.anchor = anchor;
            this.inputView = inputView;
            /**
             * 输入框文本变化
             */
            inputView.addTextChangedListener(new KeywordWatcher(this));
            inputView.decorator = new InputFocusListener(this);
            /**
             * 获取接口联想结果
             */
            this.results.setListener(new PopupResultsListener(this, null));
            // The window is built from results.items and receives item clicks through
            // AssociationClickListener.
            this.popup = new StickerPopupWindow(activity, new AssociationClickListener(this), this.results.items);
            // Registers this holder as the dismiss listener, so the popup can reach onDismiss,
            // which calls results.loadMore().
            this.popup.setListener(this);
        }

        private void clearResults() {
            this.results.loadTrending();
        }

        @Override
        public void onDismiss() {
            this.results.loadMore();
        }

        private void clearSearchResult() {
            this.results.reset();
            // The close event and the clearing of lastKeyword happen only when a popup was
            // actually open.
            if (this.popup.isShowing()) {
                this.popup.dismiss();
                if (this.lastKeyword != null) {
                    EventLogger.trackPromotion(this.lastKeyword, "close", "association_word_change", null, null);
                    this.lastKeyword = null;
                }
            }
        }

        private void updatePopup() {
            int i = 0;
            // Any promoted keyword left from the previous update is logged as closed first, so
            // each update starts with none.
            if (this.lastKeyword != null) {
                EventLogger.trackPromotion(this.lastKeyword, "close", "association_word_change", null, null);
                this.lastKeyword = null;
            }
            // A finishing activity or empty results close the window; clearSearchResult is reached
            // only if the window is showing.
            if (this.activity.isFinishing() || this.results.items.size() == 0) {
                if (this.popup.isShowing()) {
                    clearSearchResult();
                }
            } else if (this.results.getPage() == 1) {
                this.lastKeyword = null;
                // The promoted keyword is looked for only when page one holds exactly two items;
                // if several qualify, the last one wins.
                if (this.results.items.size() == 2) {
                    Iterator<SearchRequestManager.SearchItemEntry> iterator = this.results.items.iterator();
                    while (iterator.hasNext()) {
                        ImageInfo item = iterator.next().callback;
                        if (item != null
                                && item.imageType == 2
                                && item.promotionInfo != null) {
                            this.lastKeyword = item.promotionInfo.guid;
                        }
                    }
                }
                if (this.results.isEndReached()) {
                    this.popup.expand();
                } else {
                    this.popup.search(this.results.getKeyword());
                }
                boolean isHasMore = this.results.isHasMore();
                this.popup.setWidth(isHasMore ? this.popup.getPageHeight() : this.popup.getCount());
                if (this.shouldShow) {
                    if (!this.popup.isShowing()) {
                        StickerPopupWindow stickerPopupWindow = this.popup;
                        View view = this.anchor;
                        if (!isHasMore) {
                            i = this.popup.getOffset();
                        }
                        // The x offset is 0 when more results are pending, else getOffset(). The y
                        // offset shifts the window up by the anchor height plus its own, e.g. an
                        // anchor of 120 and a popup of 300 give -420.
                        stickerPopupWindow.showAsDropDown(view, i, -this.anchor.getHeight() - this.popup.getHeight());
                        HashMap<String, Object> extra = new HashMap<>(1);
                        extra.put("keyword", this.results.isEndReached() ? "trending" : this.results.getKeyword());
                        EventLogger.trackEvent("gifSeachPopupShow", extra);
                        return;
                    }
                    // Already open: update() applies the same offsets and width to move and resize
                    // the window in place instead of showing it again.
                    StickerPopupWindow stickerPopupWindow2 = this.popup;
                    View view2 = this.anchor;
                    int i2 = isHasMore ? 0 : this.popup.getOffset();
                    int height = -this.anchor.getHeight() - this.popup.getHeight();
                    stickerPopupWindow2.update(view2, i2, height, isHasMore ? this.popup.getPageHeight() : this.popup.getCount(), this.popup.getHeight());
                    return;
                }
                // Results arrived while the keyboard was hidden, so the popup is marked for
                // keyboardShow to open later.
                this.wasShowing = true;
                return;
            } else {
                // Any page other than 1 only clears the window's content.
                this.popup.clearContent();
            }
        }

        private void keyboardShow() {
            this.shouldShow = true;
            this.lastShowTime = System.currentTimeMillis();
            if (this.pendingShow) {
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(this.inputView, 0);
                }
            }
            // Reopens the popup with the same offsets updatePopup uses. wasShowing is not cleared
            // here.
            if (this.wasShowing) {
                boolean isHasMore = this.results.isHasMore();
                StickerPopupWindow stickerPopupWindow = this.popup;
                View view = this.anchor;
                int i = 0;
                if (!isHasMore) {
                    i = this.popup.getOffset();
                }
                stickerPopupWindow.showAsDropDown(view, i, -this.anchor.getHeight() - this.popup.getHeight());
            }
        }

        private void keyboardHide() {
            this.shouldShow = false;
            // Recorded before dismissing, so keyboardShow knows whether to restore the popup.
            this.wasShowing = this.popup.isShowing();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active for this input view.
            if (imm != null && imm.isActive(this.inputView)) {
                imm.hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
            }
            if (this.wasShowing) {
                this.popup.dismiss();
            }
        }

        /**
         * These static helpers give the outer class and sibling listeners access to the holder's
         * private methods and fields.
         */
        public static void dismissPopupOf(PopupHolder popupHolder) {
            popupHolder.clearSearchResult();
        }

        public static void updatePopupOf(PopupHolder popupHolder) {
            popupHolder.updatePopup();
        }

        public static void clearResultsOf(PopupHolder holder) {
            holder.clearResults();
        }

        public static StickerPopupWindow getPopup(PopupHolder holder) {
            return holder.popup;
        }


        public static void hideKeyboardOf(PopupHolder holder) {
            holder.keyboardHide();
        }

        public static void showPopupOf(PopupHolder holder) {
            holder.keyboardShow();
        }

        /**
         * synthetic accessor
         */

        public static AnimatedEditText getInputView(PopupHolder holder) {
            return holder.inputView;
        }

        /**
         * synthetic accessor
         */
        public static Activity getActivity(PopupHolder holder) {
            return holder.activity;
        }

        /**
         * synthetic accessor
         */
        public static SearchRequestManager getResults(PopupHolder holder) {
            return holder.results;
        }

        /**
         * synthetic accessor
         */
        public static boolean isShouldShow(PopupHolder holder) {
            return holder.shouldShow;
        }

        /**
         * synthetic accessor
         */
        public static long getLastShowTime(PopupHolder holder) {
            return holder.lastShowTime;
        }
    }

}
