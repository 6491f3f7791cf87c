/*
 * Builds a vertical search panel: a search bar, a block of at most two lines of hot keyword chips,
 * then a result list, plus loading, failure and empty overlays created on first use. Search-key
 * presses and keyword taps send the text to the listener, and the close button disconnects it. The
 * owner then calls showLoading, showResults, showEmptyView or showFailView. Each of these makes
 * its own view visible, hides the other views it knows about and dismisses the keyboard. Results
 * reach the list through the grid adapter, which is bound to the list when the list is created.
 */
package app.net;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Presenter extends LinearLayout {
    /**
     * Optional: while it is null, search submissions and keyword sends are dropped and the close
     * button does nothing.
     */
    public Transport2 listener;
    public LineView hotKeywordsView;
    /**
     * The three overlay fields stay null until their ensure method runs, so other methods check
     * them before use.
     */
    public RelativeLayout loadingView;
    public RelativeLayout failView;
    public RelativeLayout emptyView;
    public final GifSearchView host;
    /**
     * The constructor creates it through ensureResultList, so it is non-null afterwards and is
     * used without checks.
     */
    public ListView resultList;
    public final com.valnezo.sdk.widget.grid.GridAdapter suggestAdapter;
    /**
     * 8dp in pixels. It is the top and bottom margin of the keyword block, is counted in
     * getPreferredHeight and is passed to the image loader.
     */
    public final int textMargin;
    public final SearchBarView searchBar;

    public Presenter(GifSearchView actionHost, ArrayList<SearchRequestManager.SearchItemEntry> arrayList) {
        super(actionHost.getContext());
        this.host = actionHost;
        // 1 is VERTICAL and -1 is opaque white, so the children stack from top to bottom on a
        // white background.
        setOrientation(1);
        setBackgroundColor(-1);
        int itemSpacing = ScreenUtil.dpToPx(getContext(), 4.0f);
        int lineSpacing = ScreenUtil.dpToPx(getContext(), 6.0f);
        this.textMargin = ScreenUtil.dpToPx(getContext(), 8.0f);
        int horizontalMargin = ScreenUtil.dpToPx(getContext(), 10.0f);
        int searchBarHeight = ScreenUtil.dpToPx(getContext(), 40.0f);
        this.searchBar = new SearchBarView(getContext());
        // The 40dp bar height matches the constant in getPreferredHeight, so the two must change
        // together.
        addView(this.searchBar, new LinearLayout.LayoutParams(-1, searchBarHeight));
        this.searchBar.closeButton.setOnClickListener(view -> onBackClick(view));
        this.searchBar.searchIcon.setOnClickListener(view -> onSearchBoxClick(view));
        this.searchBar.inputField.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        this.hotKeywordsView = new LineView(getContext());
        this.hotKeywordsView.setMaxLines(2);
        this.hotKeywordsView.setHorizontalSpacing(itemSpacing);
        this.hotKeywordsView.setVerticalSpacing(lineSpacing);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;
        layoutParams.bottomMargin = this.textMargin;
        layoutParams.topMargin = this.textMargin;
        // 4 is INVISIBLE: the block is hidden but still measured and laid out, unlike the GONE (8)
        // that hideHotKeywords uses.
        this.hotKeywordsView.setVisibility(4);
        addView(this.hotKeywordsView, layoutParams);
        // The adapter must exist before ensureResultList runs, because that method installs it on
        // the list.
        this.suggestAdapter = new com.valnezo.sdk.widget.grid.GridAdapter(getContext(), arrayList);
        ensureResultList();
        // A clickable root consumes touches on empty areas, so those touches do not reach views
        // behind the panel.
        setClickable(true);
    }

    private void onBackClick(View view) {
        if (this.listener != null) {
            // The keyboard is hidden before disconnecting, and only when a listener exists.
            hideKeyboard();
            this.listener.disconnect();
        }
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; empty input is ignored.
        if (i == 3) {
            String text = this.searchBar.inputField.getText().toString();
            if (text.length() > 0 && this.listener != null) {
                this.listener.send(text);
            }
        }
        // Returning true for every action, search or not, stops the keyboard's default handling.
        return true;
    }

    private void onSearchBoxClick(View view) {
        // Leaves result mode: the bar returns to input mode and the list is hidden before the
        // keyboard opens.
        hideResults();
        showKeyboard();
    }

    private void showKeyboard() {
        this.searchBar.inputField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            // Flag 2 is InputMethodManager.SHOW_FORCED.
            inputMethodManager.showSoftInput(this.searchBar.inputField, 2);
        }
        this.host.onSearchInputFocused();
    }

    private void hideKeyboard() {
        // The keyboard is dismissed only when the input field holds focus, but the panel's own
        // focus is cleared in either case.
        if (this.searchBar.inputField.hasFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            this.searchBar.inputField.clearFocus();
        }
        clearFocus();
    }

    private void bindSuggestion(com.valnezo.sdk.widget.ImageLoadView imageLoadView, ImageInfo imageInfo) {
        int i = imageInfo.imageType;
        // Types 0, 1 and 3 use the first non-empty value of gifThumb and thumb, and otherwise fall
        // back to main without checking it. Every other type uses the promotion image, or null
        // when there is none. Example: type 1 with an empty gifThumb and a thumb of "t.png" loads
        // "t.png".
        String str = (i == 0 || i == 1 || i == 3) ? !TextUtils.isEmpty(imageInfo.gifThumb) ? imageInfo.gifThumb : !TextUtils.isEmpty(imageInfo.thumb) ? imageInfo.thumb : imageInfo.main : imageInfo.promotionImage != null ? imageInfo.promotionImage.image : null;
        if (str != null) {
            imageLoadView.load(str, -1, -1, this.textMargin, true, null);
        }
    }

    /**
     * Static entry point that lets code outside this class reach the private binder.
     */
    public static void bindSuggestionImage(Presenter presenter, com.valnezo.sdk.widget.ImageLoadView imageLoadView, ImageInfo imageInfo) {
        presenter.bindSuggestion(imageLoadView, imageInfo);
    }

    private InputBarView createKeywordItem(String str, boolean z) {
        int verticalPadding = ScreenUtil.dpToPx(getContext(), 2.0f);
        // Shifting left by 2 makes the side padding four times the vertical padding: 2dp at top
        // and bottom, 8dp at left and right.
        int horizontalPadding = verticalPadding << 2;
        // The fill, pressed, stroke, corner and text styling all come from this one style object.
        EventCallback keywordStyle = EventLogger.getKeywordStyle();
        InputBarView inputBarView = new InputBarView(getContext());
        inputBarView.setFillColor(keywordStyle.getFillColor(), true);
        inputBarView.setPressedColor(keywordStyle.getPressedColor(), true);
        inputBarView.setCornerRadius(keywordStyle.getCornerRadius());
        inputBarView.setStrokeColor(keywordStyle.getStrokeColor());
        TextView textView = new TextView(getContext());
        textView.setTextSize(16.0f);
        textView.setTypeface(keywordStyle.getTypeface());
        textView.setTextColor(keywordStyle.getTextColor());
        textView.setText(str);
        // 17 is Gravity.CENTER and rule 13 is CENTER_IN_PARENT, so the label sits centred in the
        // chip.
        textView.setGravity(17);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        layoutParams.topMargin = verticalPadding;
        layoutParams.bottomMargin = verticalPadding;
        layoutParams.leftMargin = horizontalPadding;
        layoutParams.rightMargin = horizontalPadding;
        inputBarView.addView(textView, layoutParams);
        inputBarView.setOnClickListener(view -> onKeywordClick(str, z, view));
        return inputBarView;
    }

    private void onKeywordClick(String str, boolean z, View view) {
        // Results and keyboard are hidden before the send, which leaves the bar in input mode when
        // the new search starts.
        hideResults();
        hideKeyboard();
        if (this.listener != null) {
            this.searchBar.inputField.setText(str);
            this.listener.send(str);
        }
        HashMap hashMap = new HashMap(2);
        hashMap.put("keyword", str);
        // Logs 0 for chips in the search bar's underline row (z true) and 1 for chips in the hot
        // keyword block. The event is logged whether or not a listener is set.
        hashMap.put("input", Integer.valueOf(!z ? 1 : 0));
        EventLogger.trackEvent("hotkeywordClicked", hashMap);
    }

    public void showResults(boolean z, String str) {
        // When z is true the bar switches to icon mode; otherwise it shows the input field.
        if (z) {
            this.searchBar.showIconMode();
        } else {
            this.searchBar.showInputMode();
        }
        this.resultList.setVisibility(0);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
        }
        if (this.failView != null) {
            this.failView.setVisibility(8);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
        }
        hideKeyboard();
        this.suggestAdapter.setData(z, str);
        this.suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the show methods, this leaves the empty overlay as it is and does not touch the hot
     * keywords.
     */
    private void hideResults() {
        this.searchBar.showInputMode();
        this.resultList.setVisibility(8);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
        }
        if (this.failView != null) {
            this.failView.setVisibility(8);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        // The keyword block is measured against the full incoming specs first. The normal pass
        // that follows measures every child again.
        measureChild(this.hotKeywordsView, i, i2);
        super.onMeasure(i, i2);
    }

    public int getPreferredHeight() {
        // Adds the 40dp bar, the keyword block's last measured height and its two 8dp margins.
        // Example at 2x density with a 60px block: 80 + 60 + 32 = 172. Before any measure pass the
        // block height reads 0.
        return ScreenUtil.dpToPx(getContext(), 40.0f) + this.hotKeywordsView.getMeasuredHeight() + (this.textMargin * 2);
    }

    public void setListener(Transport2 transport2) {
        this.listener = transport2;
    }

    private void ensureResultList() {
        if (this.resultList == null) {
            this.resultList = new ListView(getContext());
            this.resultList.setDividerHeight(0);
            // The list starts GONE (8). Once shown, it takes the remaining height below the
            // keyword block.
            this.resultList.setVisibility(8);
            this.resultList.setOnScrollListener(new LoadMoreScrollListener(this));
            addView(this.resultList, new LinearLayout.LayoutParams(-1, -1));
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            int footerWidth = ScreenUtil.dpToPx(getContext(), 106.0f);
            int footerHeight = ScreenUtil.dpToPx(getContext(), 14.0f);
            int footerMargin = ScreenUtil.dpToPx(getContext(), 10.0f);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(AssetDrawable.load(getContext(), "dt_icon_shop_footer.png"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(footerWidth, footerHeight);
            layoutParams.alignWithParent = true;
            layoutParams.topMargin = footerMargin;
            layoutParams.bottomMargin = footerMargin;
            layoutParams.addRule(13);
            imageView.setLayoutParams(layoutParams);
            relativeLayout.addView(imageView);
            // The footer is added before setAdapter, which older Android versions require, and
            // false keeps the footer row unselectable.
            this.resultList.addFooterView(relativeLayout, (Object) null, false);
            this.suggestAdapter.setListener(new StickerPresenterCallback(this));
            this.resultList.setAdapter(this.suggestAdapter);
        }
    }

    public void setHotKeywords(List<String> list) {
        // A null list leaves the current chips in place; an empty list clears both rows.
        if (list != null) {
            this.searchBar.underline.removeAllViews();
            this.hotKeywordsView.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                // Each keyword gets two separate chips, one for the bar's underline row and one
                // for the hot keyword block, because a view can have only one parent.
                InputBarView createKeywordItem = createKeywordItem(str, true);
                this.searchBar.underline.addView(createKeywordItem);
                InputBarView createKeywordItem2 = createKeywordItem(str, false);
                this.hotKeywordsView.addView(createKeywordItem2);
            }
        }
    }

    public void showHotKeywords() {
        this.hotKeywordsView.setVisibility(0);
    }

    public void hideHotKeywords() {
        // GONE frees the block's space, unlike the INVISIBLE state set in the constructor.
        this.hotKeywordsView.setVisibility(8);
    }

    private void ensureEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = new RelativeLayout(getContext());
            addView(this.emptyView, new LinearLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.alignWithParent = true;
            layoutParams.addRule(13);
            this.emptyView.addView(linearLayout, layoutParams);
            TextView textView = new TextView(getContext());
            // A single-line grey message suggesting that the user try another keyword.
            textView.setText("无搜索结果，不如尝试下别的关键字？");
            textView.setTextColor(-2565928);
            textView.setTextSize(16.0f);
            textView.setSingleLine();
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }
    }

    public void showEmptyView() {
        ensureEmptyView();
        // The hot keywords are shown again next to the empty message, and the search bar's mode is
        // not changed.
        this.hotKeywordsView.setVisibility(0);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
        }
        this.resultList.setVisibility(8);
        if (this.failView != null) {
            this.failView.setVisibility(8);
        }
        this.emptyView.setVisibility(0);
        hideKeyboard();
    }

    private void ensureFailView() {
        if (this.failView == null) {
            this.failView = new RelativeLayout(getContext());
            addView(this.failView, new LinearLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.alignWithParent = true;
            layoutParams.addRule(13);
            this.failView.addView(linearLayout, layoutParams);
            ImageView imageView = new ImageView(getContext());
            try {
                imageView.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_load_fail.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(getContext(), 144.0f), ScreenUtil.dpToPx(getContext(), 80.0f));
            layoutParams2.gravity = 1;
            linearLayout.addView(imageView, layoutParams2);
            TextView textView = new TextView(getContext());
            textView.setText("网络故障，请检查网络再重试？");
            textView.setTextColor(-2565928);
            textView.setTextSize(16.0f);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams3.topMargin = ScreenUtil.dpToPx(getContext(), 10.0f);
            linearLayout.addView(textView, layoutParams3);
        }
    }

    public void showFailView() {
        ensureFailView();
        // Switches the bar to input mode; the hot keyword block keeps its current visibility.
        this.searchBar.showInputMode();
        if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
        }
        this.resultList.setVisibility(8);
        this.failView.setVisibility(0);
        if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
        }
        hideKeyboard();
    }

    private void ensureLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = new RelativeLayout(getContext());
            addView(this.loadingView, new LinearLayout.LayoutParams(-1, -1));
            ImageView imageView = new ImageView(getContext());
            try {
                imageView.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_loading.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            int loadingSize = ScreenUtil.dpToPx(getContext(), 60.0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadingSize, loadingSize);
            layoutParams.alignWithParent = true;
            layoutParams.addRule(13);
            this.loadingView.addView(imageView, layoutParams);
        }
    }

    public void showLoading() {
        ensureLoadingView();
        this.resultList.setVisibility(8);
        if (this.failView != null) {
            this.failView.setVisibility(8);
        }
        this.loadingView.setVisibility(0);
        if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
        }
        // Old results are cleared and the list is scrolled to the top while it is hidden, so stale
        // rows do not remain when the list next appears.
        this.suggestAdapter.clear();
        this.resultList.smoothScrollToPosition(0);
        hideKeyboard();
    }

    public EditText getInputView() {
        return this.searchBar.inputField;
    }
}
