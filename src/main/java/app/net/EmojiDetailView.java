/*
 * Builds, entirely in code, the detail screen for an emoji package: a header from StoreViews above
 * a frame whose lower layer shows package content and whose upper layer is a full-size WebView.
 * The content layer holds a download panel that starts hidden, with icon, title, subtitle, spinner
 * and DownloadButton in a bottom bar. It also holds an error panel with an image and failure
 * message, and a centered EmojiTextView. The constructor only creates and arranges these views and
 * sets no package content; it hands the WebView a DetailWebViewClient built around this view.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.EmojiTextView;

public class EmojiDetailView extends LinearLayout {
	/**
	 * Kept as public final fields so these views stay reachable after construction, for setting
	 * content and visibility.
	 */
	public final View headerView;

	public final TextView subtitleView;
	public final TextView titleView;
	public final EmojiTextView emojiText;
	public final WebView webView;
	public final DownloadButton downloadButton;
	public final RelativeLayout contentLayout;
	public final RelativeLayout downloadPanel;
	public final ProgressBar loadingProgress;
	public final RelativeLayout bottomBar;
	public final ImageView packageIcon;
	public final ImageView newBadge;
	public final RelativeLayout errorPanel;

	public EmojiDetailView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		// Vertical, so the header sits above the content frame, which takes the remaining height.
		setOrientation(VERTICAL);

		headerView = StoreViews.createTitleView(context);
		addView(headerView);

		// The frame stacks its children: root at the bottom, then the WebView, added last, on top.
		FrameLayout contentFrame = new FrameLayout(context);
		contentFrame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The horizontal padding of 14 applies to everything inside root. It does not apply to the
		// WebView, which is root's sibling in the frame.
		root.setPadding(ScreenUtils.dpToPx(14.0F), 0, ScreenUtils.dpToPx(14.0F), 0);

		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		// The id is needed because other views are positioned relative to this panel. The panel
		// starts gone.
		downloadPanel = new RelativeLayout(context);
		downloadPanel.setId(ViewIdGenerator.generateViewId());
		downloadPanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		downloadPanel.setVisibility(GONE);



		// The bottom bar pins to the bottom of the download panel and carries the spinner, icon,
		// button and text panel.
		bottomBar = new RelativeLayout(context);
		bottomBar.setId(ViewIdGenerator.generateViewId());
		RelativeLayout.LayoutParams bottomBarLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomBarLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(bottomBarLayout);
		bottomBar.setPadding(0, ScreenUtils.dpToPx(10.0F), 0, ScreenUtils.dpToPx(10.0F));

		// The spinner is centered in the bar and added first, so views added after it draw over it
		// where they overlap.
		loadingProgress = new ProgressBar(context);
		RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(25.0F), ScreenUtils.dpToPx(25.0F));
		progressLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressLayout.setMargins(0, ScreenUtils.dpToPx(20.0F), 0, ScreenUtils.dpToPx(20.0F));
		loadingProgress.setLayoutParams(progressLayout);
		bottomBar.addView(loadingProgress);

		// The icon sits at the left, vertically centered; its id anchors the text panel's RIGHT_OF
		// rule.
		packageIcon = new ImageView(context);
		packageIcon.setId(ViewIdGenerator.generateViewId());
		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(55.0F), ScreenUtils.dpToPx(55.0F));
		iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		iconLayout.setMargins(0, ScreenUtils.dpToPx(5.0F), 0, ScreenUtils.dpToPx(5.0F));
		packageIcon.setLayoutParams(iconLayout);
		bottomBar.addView(packageIcon);

		// The button is right-aligned at a fixed 65 by 35 size, and its id anchors the text
		// panel's LEFT_OF rule.
		downloadButton = new DownloadButton(context);

		downloadButton.setId(ViewIdGenerator.generateViewId());
		downloadButton.setBackgroundDrawable(DrawableHelper.createPressedOverlayBackground(context));
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setPadding(0, 0, 0, 0);
		downloadButton.setTextColor(-15022369);
		// The downloading text color is looked up by a named color resource, with white passed in
		// as the default.
		downloadButton.setDownloadingTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloading", Color.WHITE));
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(65.0F), ScreenUtils.dpToPx(35.0F));
		buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadButton.setLayoutParams(buttonLayout);
		bottomBar.addView(downloadButton);

		// The text panel spans the gap between icon and button. Both anchors had setId called
		// before these rules are built, which the RIGHT_OF and LEFT_OF rules depend on.
		LinearLayout textPanel = new LinearLayout(context);
		textPanel.setOrientation(VERTICAL);

		RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		textLayout.addRule(RelativeLayout.RIGHT_OF, packageIcon.getId());
		textLayout.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
		// The right margin of 2 keeps the text off the button.
		textLayout.setMargins(0, 0, ScreenUtils.dpToPx(2.0F), 0);


		textPanel.setLayoutParams(textLayout);

		titleView = new TextView(context);
		RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		titleView.setLayoutParams(titleLayout);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
		titleView.setTextColor(-13619152);
		// TruncateAt.valueOf("END") is the END constant, so an overlong single-line title ends in
		// an ellipsis.
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleView.setGravity(Gravity.START);
		titleView.setSingleLine(true);
		textPanel.addView(titleView);

		subtitleView = new TextView(context);
		RelativeLayout.LayoutParams subtitleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		subtitleView.setTextColor(-4408132);
		subtitleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		subtitleLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		// The subtitle may wrap to two lines before it is ellipsized.
		subtitleView.setMaxLines(2);
		subtitleView.setGravity(Gravity.START);
		subtitleView.setLayoutParams(subtitleLayout);
		textPanel.addView(subtitleView);

		bottomBar.addView(textPanel);
		// Only the bottom bar goes into the download panel at this point; the badge and divider
		// are added below.
		downloadPanel.addView(bottomBar);

		TextView divider = new TextView(context);
		divider.setId(ViewIdGenerator.generateViewId());
		// The height is a raw 2 pixels, not passed through dpToPx, so the line is two pixels thick
		// on every screen. It sits directly above the bottom bar, its sibling in the download
		// panel.
		RelativeLayout.LayoutParams dividerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		dividerLayout.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		divider.setBackgroundColor(-4408132);
		divider.setLayoutParams(dividerLayout);

		// The badge is placed below the divider, starts gone, and loads its image from the asset
		// bqmm_new3x.png.
		newBadge = new ImageView(context);
		RelativeLayout.LayoutParams badgeLayout = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(40.0F));
		badgeLayout.addRule(RelativeLayout.BELOW, divider.getId());
		newBadge.setLayoutParams(badgeLayout);
		newBadge.bringToFront();
		newBadge.setVisibility(GONE);
		newBadge.setImageDrawable(DrawableHelper.loadAssetDrawable("bqmm_new3x.png", context));
		downloadPanel.addView(newBadge);


		// The divider is added after the badge, so it draws over the badge where the two overlap.
		downloadPanel.addView(divider);
		contentLayout.addView(downloadPanel);

		// Error panel
		errorPanel = new RelativeLayout(context);
		// The error panel has a fixed height of 82 and is pinned to the bottom of contentLayout.
		// Nothing here hides it, so it is visible as built.
		errorPanel.setId(ViewIdGenerator.generateViewId());
		RelativeLayout.LayoutParams errorLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(82.0F));
		errorLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		errorPanel.setLayoutParams(errorLayout);
		errorPanel.setBackgroundColor(12369084);

		TextView errorDivider = new TextView(context);
		RelativeLayout.LayoutParams errorDividerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		errorDividerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, errorPanel.getId());
		errorDivider.setBackgroundColor(-4408132);
		errorDivider.setLayoutParams(errorDividerLayout);
		errorPanel.addView(errorDivider);

		// The error image and message sit side by side, centered as a group in the error panel.
		LinearLayout errorHeader = new LinearLayout(context);
		errorHeader.setOrientation(HORIZONTAL);
		errorHeader.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams errorHeaderLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errorHeaderLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		errorHeader.setLayoutParams(errorHeaderLayout);

		ImageView errorImage = new ImageView(context);
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageLayout.gravity = Gravity.CENTER;
		errorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		errorImage.setLayoutParams(imageLayout);
		errorImage.setBackgroundDrawable(DrawableHelper.loadAssetDrawable("bqmm_emoji_detail_error.png", context));
		errorHeader.addView(errorImage);

		TextView errorText = new TextView(context);
		LinearLayout.LayoutParams errorTextLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errorTextLayout.gravity = Gravity.CENTER_VERTICAL;
		errorTextLayout.setMargins(ScreenUtils.dpToPx(5.0F), 0, 0, 0);
		errorText.setGravity(Gravity.CENTER);
		errorText.setLayoutParams(errorTextLayout);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		// The message and its color come from named resources, with a fallback color passed in for
		// the text.
		errorText.setText(ResourceUtils.getString3("bqmm_failed_get_package_text", DownloadButtonState.Status.FAILED));
		errorText.setTextColor(ResourceUtils.getColorOrDefault("bqmm_failed_get_package_text_color", -4408132));
		errorHeader.addView(errorText);

		errorPanel.addView(errorHeader);
		contentLayout.addView(errorPanel);
		root.addView(contentLayout);

		// The emoji panel fills root and centers the EmojiTextView. It is added after
		// contentLayout, so it draws above that layout.
		RelativeLayout emojiPanel = new RelativeLayout(context);
		RelativeLayout.LayoutParams emojiPanelLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emojiPanelLayout.addRule(RelativeLayout.ABOVE, downloadPanel.getId());
		emojiPanel.setLayoutParams(emojiPanelLayout);

		emojiText = new EmojiTextView(context);
		RelativeLayout.LayoutParams emojiTextLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emojiTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		emojiText.setLayoutParams(emojiTextLayout);
		emojiPanel.addView(emojiText);
		root.addView(emojiPanel);

		contentFrame.addView(root);
		// The WebView fills the frame and, once made visible, covers everything in root; it starts
		// gone.
		webView = new WebView(context);

		RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		webLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		webLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		webLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		webView.setLayoutParams(webLayout);
		webView.setVisibility(GONE);
		webView.setWebViewClient(new DetailWebViewClient(EmojiDetailView.this));

		WebSettings webSettings = webView.getSettings();
		// JavaScript, file access, database and DOM storage are enabled with the default cache
		// mode. Overview mode is off, so pages are not zoomed out to fit their width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadWithOverviewMode(false);

		contentFrame.addView(webView);
		// Added second, so the content frame sits below the header in this vertical layout.
		addView(contentFrame);
	}
}
