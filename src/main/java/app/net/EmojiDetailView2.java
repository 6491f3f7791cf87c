/*
 * Builds, entirely in code, a white vertical screen that shows one emoji package. Its parts are a
 * fixed title bar, a hidden loading view, and a scrolling column. The column holds a cover image,
 * a title row with action and download buttons, a description, a labelled divider, the emoji grid,
 * an author row, a thin rule and two centered texts. The constructor creates every child in
 * display order, because a LinearLayout stacks children in the order they are added. It keeps the
 * children callers need in public final fields so other code can fill and toggle them. setAuthor
 * is the only method that fills content itself.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.DownloadButton;

public class EmojiDetailView2 extends LinearLayout {
    /**
     * Public final, so the owning code reaches these children directly, and none can be replaced
     * after construction.
     */
    public final DownloadButton downloadButton;
    public final TextView noticeText;
    public final TextView descriptionText;
    public final RelativeLayout authorRow;
    public final TextView authorName;
    public final SelectableGridView emojiGrid;
    public final View topBar;
    public final TextView authorLabel;
    public final TextView hintText;
    public final ImageView authorAvatar;
    public final ImageView coverImage;
    public final EmojiLoadingView loadingView;
    public final TextView titleText;
    public final Button actionButton;

    public EmojiDetailView2(Context ctx) {
        super(ctx);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Added first and outside the scroll view, so the title bar stays fixed while the content
        // below it scrolls.
        topBar = StoreViews.createTitleView(ctx);
        addView(topBar);

        loadingView = new EmojiLoadingView(ctx);
        loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Starts hidden. This view and the scroll view both ask for MATCH_PARENT height in a
        // vertical LinearLayout with no weights, so showing this one takes all the space under the
        // top bar and leaves the scroll view none.
        loadingView.setVisibility(GONE);
        addView(loadingView);

        // A ScrollView accepts only one direct child, so every scrolling section goes into
        // vLayout2 rather than onto the scroll view itself.
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout vLayout2 = new LinearLayout(ctx);
        vLayout2.setOrientation(VERTICAL);
        vLayout2.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        scrollView.addView(vLayout2);

        coverImage = new ImageView(ctx);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The height follows the screen width. For example, a 1080 px wide screen gives 1080 / 1.8
        // = 600 px, and the cast drops any fraction. FIT_XY then stretches the image to fill that
        // box whatever its own aspect ratio.
        int coverHeight = (int) (ScreenUtils.getScreenWidth() / 1.8);
        coverImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, coverHeight));
        vLayout2.addView(coverImage);

        // A fixed 58 dp row laid out relatively: the title is pinned left, the action button
        // centered and the download button pinned right, all centered vertically.
        RelativeLayout vLayout = new RelativeLayout(ctx);
        vLayout.setPadding(ScreenUtils.dpToPx(14), 0, ScreenUtils.dpToPx(14), 0);
        vLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(58)));
        vLayout2.addView(vLayout);

        titleText = new TextView(ctx);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(0xff303030);
        RelativeLayout.LayoutParams rip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rip.addRule(RelativeLayout.CENTER_VERTICAL);
        rip.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setLayoutParams(rip);
        vLayout.addView(titleText);

        actionButton = new Button(ctx);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        actionButton.setTextColor(0xffacacac);
        // While GONE, the button takes no room in the row until the owner makes it visible.
        actionButton.setVisibility(GONE);
        RelativeLayout.LayoutParams deleteBayRip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(24));
        deleteBayRip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        deleteBayRip.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(deleteBayRip);
        vLayout.addView(actionButton);

        downloadButton = new DownloadButton(ctx);
        downloadButton.setBackgroundDrawable(DrawableHelper.createPressedOverlayBackground(ctx));
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setPadding(0, 0, 0, 0);
        downloadButton.setTextColor(0xff1ac6df);
        // The color used while downloading is looked up by the given resource name, with opaque
        // white passed as the fallback.
        downloadButton.setDownloadingTextColor(ResourceUtils.getColorOrDefault(
                "bqmm_download_button_text_color_downloading", 0xffffffff));
        // A fixed 65 x 35 dp box, so the label's length does not change the row's layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(65),
                ScreenUtils.dpToPx(35));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadButton.setLayoutParams(layoutParams);
        vLayout.addView(downloadButton);

        descriptionText = new TextView(ctx);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionText.setTextColor(0xffbcbcbc);
        // Adds 5 px of extra space between lines on top of the normal line height, with the
        // multiplier left at 1.
        descriptionText.setLineSpacing(5.0f, 1.0f);
        descriptionText.setPadding(ScreenUtils.dpToPx(14), 0, ScreenUtils.dpToPx(14), 0);
        descriptionText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        vLayout2.addView(descriptionText);

        // A section header made of the centered label with a 1 px line on each side, placed 20 dp
        // below the description.
        RelativeLayout rLayout3 = new RelativeLayout(ctx);
        rLayout3.setPadding(ScreenUtils.dpToPx(14), 0, ScreenUtils.dpToPx(14), 0);
        LayoutParams rilp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rilp.setMargins(0, ScreenUtils.dpToPx(20), 0, 0);
        rLayout3.setLayoutParams(rilp);
        vLayout2.addView(rLayout3);

        authorLabel = new TextView(ctx);
        // The generated id lets both divider lines anchor to this label with LEFT_OF and RIGHT_OF.
        int authorLabelId = ViewIdGenerator.generateViewId();
        authorLabel.setId(authorLabelId);
        authorLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        authorLabel.setTextColor(0xffbcbcbc);
        authorLabel.setText(DownloadButtonState.strings.listTitle);
        RelativeLayout.LayoutParams rip2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rip2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        authorLabel.setLayoutParams(rip2);
        rLayout3.addView(authorLabel);

        TextView dividerLeft = new TextView(ctx);
        dividerLeft.setBackgroundColor(0xffbcbcbc);
        // A TextView with no text serves as a 1 px line. LEFT_OF cuts its MATCH_PARENT width back
        // so it ends at the label's left edge, with a 10 dp gap.
        RelativeLayout.LayoutParams lip = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lip.addRule(RelativeLayout.CENTER_VERTICAL);
        lip.addRule(RelativeLayout.LEFT_OF, authorLabelId);
        lip.setMargins(0, 0, ScreenUtils.dpToPx(10), 0);
        dividerLeft.setLayoutParams(lip);
        rLayout3.addView(dividerLeft);

        TextView dividerRight = new TextView(ctx);
        dividerRight.setBackgroundColor(0xffbcbcbc);
        RelativeLayout.LayoutParams rilp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        rilp2.addRule(RelativeLayout.CENTER_VERTICAL);
        rilp2.addRule(RelativeLayout.RIGHT_OF, authorLabelId);
        rilp2.setMargins(ScreenUtils.dpToPx(10), 0, 0, 0);
        dividerRight.setLayoutParams(rilp2);
        rLayout3.addView(dividerRight);


        // The outer scroll view does the scrolling, and the grid's own vertical scroll bar is
        // turned off.
        emojiGrid = new SelectableGridView(ctx);
        emojiGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        emojiGrid.setPadding(ScreenUtils.dpToPx(14), ScreenUtils.dpToPx(14), ScreenUtils.dpToPx(14),
                ScreenUtils.dpToPx(14));
        emojiGrid.setVerticalScrollBarEnabled(false);
        emojiGrid.setScrollingCacheEnabled(true);
        emojiGrid.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        vLayout2.addView(emojiGrid);

        authorRow = new RelativeLayout(ctx);
        authorRow.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // side is reused below as the rule's left and right margins, so the rule lines up with
        // this row's padded content.
        int verticalPadding = ScreenUtils.dp2px(8);
        int side = ScreenUtils.dp2px(20);
        authorRow.setPadding(side, verticalPadding, side, verticalPadding);
        // The row is clickable as a whole, but no click listener is set here.
        authorRow.setClickable(true);
        vLayout2.addView(authorRow);

        int id2 = ViewIdGenerator.generateViewId();
        authorAvatar = new ImageView(ctx);
        authorAvatar.setId(id2);
        // Width and height take the same converted value, so the avatar is square. authorName is
        // placed RIGHT_OF this view's id.
        int avatarSize = (int) ScreenUtils.sizeConverter.toPx(40 - 4);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        authorAvatar.setLayoutParams(rlp3);
        authorRow.addView(authorAvatar);


        authorName = new TextView(ctx);
        authorName.setTextColor(0xff333333);
        // The size is already in pixels, so COMPLEX_UNIT_PX is used. An SP or DP unit would scale
        // it a second time.
        authorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sizeConverter.toPx(18));
        RelativeLayout.LayoutParams vlp0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp0.addRule(RelativeLayout.RIGHT_OF, id2);
        vlp0.addRule(RelativeLayout.CENTER_VERTICAL);
        vlp0.leftMargin = ScreenUtils.dp2px(10);
        authorName.setLayoutParams(vlp0);
        authorRow.addView(authorName);

        TextView authorText = new TextView(ctx);
        authorText.setText("表情作者主页 >");
        authorText.setTextColor(0xff656565);
        authorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sizeConverter.toPx(14));
        // vlp0 is pointed at a fresh params object. The one already attached to authorName is
        // unaffected.
        vlp0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vlp0.addRule(RelativeLayout.CENTER_VERTICAL);
        authorText.setLayoutParams(vlp0);
        authorRow.addView(authorText);

        View hr = new View(ctx);
        hr.setBackgroundColor(0xfffbfbfb);
        LinearLayout.LayoutParams vlp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        vlp1.leftMargin = side;
        vlp1.rightMargin = side;
        hr.setLayoutParams(vlp1);
        vLayout2.addView(hr);

        noticeText = new TextView(ctx);
        noticeText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        noticeText.setTextColor(0xffbcbcbc);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noticeText.setText(DownloadButtonState.strings.notice);
        noticeText.setGravity(Gravity.CENTER_HORIZONTAL);
        // This text has 20 dp top and 10 dp bottom padding, and hintText below has only 5 dp top
        // padding, so the two texts sit close together as a pair.
        noticeText.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(10));
        vLayout2.addView(noticeText);

        hintText = new TextView(ctx);
        hintText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hintText.setText(DownloadButtonState.strings.hint);
        hintText.setTextColor(0xff000080);
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        hintText.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20));
        vLayout2.addView(hintText);

        // Added last, after its content is built. As the third child it fills the space below the
        // top bar while loadingView is GONE.
        addView(scrollView);
    }

    /**
     * Hands the URL to ImageLoader3 for authorAvatar and sets the name text directly. Because it
     * touches views, call it on the UI thread.
     */
    public void setAuthor(String authorAvatarUrl, String authorNameValue) {
        ImageLoader3.createTarget(authorAvatar)
                .load(authorAvatarUrl);
        authorName.setText(authorNameValue);
    }
}
