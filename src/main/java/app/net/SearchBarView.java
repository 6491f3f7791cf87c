/*
 * Builds a search bar in code with two display states. Icon state shows a search icon with a
 * LineView to its left; input state shows an input bar holding a gray search icon, an EditText and
 * a clear button. The constructor creates each child, gives it a generated id, adds it, then edits
 * its layout params, so relative rules can point at siblings created earlier. showInputMode and
 * showIconMode switch visibility between the two states; the close button and the bottom divider
 * stay visible in both.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 搜索条控件
 * <p/>
 * 控件分为两种模式：输入态和正常态。包含元素有邮票前景、下划线、关闭按钮、输入框。其中输入态不显示邮票前景和下划线。
 */
public class SearchBarView extends RelativeLayout {
    public final InputBarView inputBar;
    public final EditText inputField;
    public final ImageView closeButton;
    public final ImageView searchIcon;
    public final ImageView clearButton;
    /**
     * Shown only in icon state, stretched between the parent's left edge and searchIcon.
     */
    public final LineView underline;

    public SearchBarView(Context context) {
        super(context);

        // underlineSize is the height of the bottom divider, not of the LineView.
        int underlineSize = ScreenUtil.dpToPx(context, 1.f);
        // lineRadius ends up as the LineView's horizontal spacing.
        int lineRadius = ScreenUtil.dpToPx(context, 4.f);

        // barPadding is shared by the clear and gray-icon margins, the input field's side margins,
        // the LineView's vertical spacing and the divider's side margins.
        int barPadding = ScreenUtil.dpToPx(context, 6.f);
        int leftMargin = ScreenUtil.dpToPx(context, 8.f);
        int imageSize = ScreenUtil.dpToPx(context, 24.f);
        int leftMarginPadding = ScreenUtil.dpToPx(context, 10.f);
        int rightMarginPadding = ScreenUtil.dpToPx(context, 12.f);
        int imageRightMargin = ScreenUtil.dpToPx(context, 16.f);

        int imageHeight = ScreenUtil.dpToPx(context, 30.f);

        // 关闭按钮
        closeButton = new ImageView(context);
        closeButton.setId(ViewIdGenerator.generateViewId());
        loadImage(closeButton, "dt_search_page_close.png");
        addView(closeButton);
        applyLayoutParams(closeButton, imageSize, imageSize, lp -> {
            lp.rightMargin = imageRightMargin;
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        });

        // Hint, colors, icons and typeface all come from this callback, which is used without a
        // null check, so it must be available before construction.
        EventCallback callback = EventLogger.getEventCallback();

        // 输入条
        inputBar = new InputBarView(getContext());
        inputBar.setHintText(callback.getHintText());
        inputBar.setHintColor(callback.getHintColor());
        inputBar.setLeftIcon(callback.getLeftIcon(), true);
        inputBar.setRightIcon(callback.getRightIcon(), true);
        int libraryDrawableSize = ScreenUtil.dpToPx(getContext(), 20.f);

        // 清除按钮
        clearButton = new ImageView(context);
        clearButton.setId(ViewIdGenerator.generateViewId());
        loadImage(clearButton, "dt_edit_text_clear.png");
        inputBar.addView(clearButton);
        applyLayoutParams(clearButton, libraryDrawableSize, libraryDrawableSize, lp -> {
            lp.rightMargin = barPadding;
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        });

        // 编辑栏的搜索图标
        ImageView grayIcon = new ImageView(getContext());
        grayIcon.setId(ViewIdGenerator.generateViewId());
        loadImage(grayIcon, "dt_search_gray.png");
        inputBar.addView(grayIcon);
        applyLayoutParams(grayIcon, libraryDrawableSize, libraryDrawableSize, lp -> {
            lp.leftMargin = barPadding;
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        });

        // 输入框
        inputField = new EditText(getContext());
        inputField.setTextSize(16.f); // unit is sp
        inputField.setTextColor(callback.getTextColor());
        inputField.setTypeface(callback.getTypeface());
        inputField.setPadding(0, 0, 0, 0);
        inputField.setSingleLine();
        // Together with setSingleLine, the keyboard shows a search action instead of inserting a
        // newline.
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // setBackground exists only from API 16; older releases need the deprecated
        // setBackgroundDrawable. Removing the default background plus zero padding lets the text
        // sit flush inside the input bar.
        if (Build.VERSION.SDK_INT >= 16)
            inputField.setBackground(null);
        else
            inputField.setBackgroundDrawable(null);
        // The cursor uses the same gray as the bottom divider.
        CursorTintHelper.tintCursor(inputField, 0xffd8d8d8);
        inputBar.addView(inputField);

        // With both RIGHT_OF the gray icon and LEFT_OF the clear button, the field spans the gap
        // between them despite WRAP_CONTENT; both siblings must already have ids.
        applyLayoutParams(inputField, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, lp -> layoutInputField(barPadding, grayIcon, lp));

        // clear input text
        clearButton.setOnClickListener(this::onClearClick);

        addView(inputBar);
        applyLayoutParams(inputBar, LayoutParams.WRAP_CONTENT, imageHeight, lp -> layoutInputBar(leftMargin, lp));
        // Starts GONE, so a new view is in icon state, matching showIconMode.
        inputBar.setVisibility(GONE);

        // 邮票前景
        searchIcon = new ImageView(getContext());
        searchIcon.setId(ViewIdGenerator.generateViewId());
        loadImage(searchIcon, "dt_search_black.png");
        addView(searchIcon);
        // Equal side margins keep searchIcon centred in the space left of the close button, which
        // must exist first for the LEFT_OF rule.
        applyLayoutParams(searchIcon, imageSize, imageSize, lp -> layoutBesideClose(rightMarginPadding, lp));

        // 下划线
        underline = new LineView(getContext());
        underline.setMaxLines(1);
        underline.setHorizontalSpacing(lineRadius);
        underline.setVerticalSpacing(barPadding);
        addView(underline);
        // The lambda runs immediately inside applyLayoutParams and reads searchIcon, so searchIcon
        // must be assigned above this line.
        applyLayoutParams(underline, LayoutParams.WRAP_CONTENT, imageSize, lp -> layoutLineBesideIcon(leftMarginPadding, lp));

        View bottomDivider = new View(getContext());
        bottomDivider.setBackgroundColor(0xffd8d8d8);
        addView(bottomDivider);
        // Full width minus barPadding on each side, pinned to the bottom edge.
        applyLayoutParams(bottomDivider, LayoutParams.MATCH_PARENT, underlineSize, lp -> {
            lp.leftMargin = barPadding;
            lp.rightMargin = barPadding;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        });
    }

    private void layoutBesideClose(int rightMarginPadding, RelativeLayout.LayoutParams lp) {
        lp.rightMargin = lp.leftMargin = rightMarginPadding;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    }

    private void layoutInputField(int barPadding, ImageView grayIcon, RelativeLayout.LayoutParams lp) {
        lp.rightMargin = lp.leftMargin = barPadding;
        lp.topMargin = lp.bottomMargin = 0;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.RIGHT_OF, grayIcon.getId());
        lp.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
    }

    private void onClearClick(View view) {
        inputField.setText(null);
    }

    /**
     * AssetDrawable construction can throw; the error is printed and the ImageView is left without
     * an image, so a missing asset does not abort construction.
     */
    private void loadImage(ImageView imageView, String filename) {
        try {
            imageView.setImageDrawable(new AssetDrawable(getContext().getResources(), filename));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after addView, because getLayoutParams is null before the child is attached and the
     * parent must supply RelativeLayout.LayoutParams for the cast. The callback then adds margins
     * and rules to the same object.
     */
    private void applyLayoutParams(View view, int width, int height, Callback4<RelativeLayout.LayoutParams> callback) {
        RelativeLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        callback.accept(lp);
    }

    /**
     * alignWithParent lets rules fall back to the parent edge when the anchor view is GONE.
     */
    private void layoutLineBesideIcon(int leftMarginPadding, RelativeLayout.LayoutParams lp) {
        lp.leftMargin = leftMarginPadding;
        lp.alignWithParent = true;
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.LEFT_OF, searchIcon.getId());
    }

    /**
     * Spans from the left edge to the close button, which is visible in both states.
     */
    private void layoutInputBar(int leftMargin, LayoutParams lp) {
        lp.leftMargin = leftMargin;
        lp.alignWithParent = true;
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    }

    /**
     * 切换到输入模式
     */
    public void showInputMode() {
        // Only visibility changes; text already typed in inputField remains when switching back
        // and forth.
        searchIcon.setVisibility(GONE);
        underline.setVisibility(GONE);
        inputBar.setVisibility(VISIBLE);
    }

    /**
     * 切换到图标模式
     */
    public void showIconMode() {
        searchIcon.setVisibility(VISIBLE);
        underline.setVisibility(VISIBLE);
        inputBar.setVisibility(GONE);
    }
}
