/*
 * Builds the store's views in code: a title bar, the package list screen, list rows, group header
 * rows and a centred loading/failure panel. Each factory gives the views it wants reachable a
 * fixed id, records that id in a fresh name-to-id map, and sets the map as the returned root's
 * tag. Whoever holds a root can then read getTag and call findViewById by name.
 * createStoreListView nests createTitleView, and the title bar keeps its own map on its own tag.
 * Themed colours and sizes come from ResourceUtils calls that pass a resource name together with a
 * default value.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valnezo.store.activity.DTStorePackageListActivity;
import com.ixdetec.bqmmsdk.widget.DownloadButton;

import java.util.HashMap;
import java.util.Map;

public class StoreViews {

	/**
	 * Builds a RelativeLayout title bar. It has a back button on the left, a centred single-line
	 * title, and on the right a frame holding a sort label and an image, both hidden at first. The
	 * tag map holds the ids of the back button, title, image and sort label; the bar root itself
	 * gets no id here.
	 */
	public static View createTitleView(Context context){
		// A new map per call, so each title bar carries its own lookup table and two bars never
		// share one.
		Map<String, Integer> keys = new HashMap<String, Integer>();

		int safeIndex;
		RelativeLayout titleView = new RelativeLayout(context);
		// The colour and height lookups pass 0xff2e2e2e and ScreenUtils.dp2px(55) as the values to
		// use alongside the resource names.
		titleView.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_titlebar_bg", 0xff2e2e2e));
		int titleHeight = ResourceUtils.getDimensionOrDefault("bqmm_titlebar_height", ScreenUtils.dp2px(55));
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
		titleView.setLayoutParams(params);

		LinearLayout buttonBack = new LinearLayout(context);
		// The same literal goes to setId and into keys, so the tree and the map agree; changing
		// one without the other breaks lookups by name.
		safeIndex = 0x1e000001;
		buttonBack.setId(safeIndex);
		keys.put("titleViewButtonBack", safeIndex);

		// The back button is 40 by 30 dp, pinned left and vertically centred. Its 10 dp left
		// padding leaves the MATCH_PARENT image inside it 40 − 10 = 30 dp wide, so the arrow fills
		// a 30 by 30 dp box.
		LayoutParams buttonLayoutParams = new LayoutParams(ScreenUtils.dp2px(40), ScreenUtils.dp2px(30));
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonBack.setPadding(ScreenUtils.dp2px(10), 0, 0, 0);
		buttonBack.setLayoutParams(buttonLayoutParams);
		ImageView backImage = new ImageView(context);
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backImage.setBackgroundResource(StoreResources.getInstance().backIcon);
		backLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		backImage.setLayoutParams(backLayoutParams);
		buttonBack.addView(backImage);
		titleView.addView(buttonBack);

		TextView titleTextView = new TextView(context);
		LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		safeIndex = 0x1e000002;
		titleTextView.setId(safeIndex);
		keys.put("titleViewTextViewText", safeIndex);

		titleTextView.setTextColor(ResourceUtils.getColorOrDefault("bqmm_titletext_tc", 0xffffffff));
		// The unit is PX, so the fallback of 19 is raw pixels and is not scaled by screen density
		// or the user's font size.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionOrDefault("bqmm_title_text_size",19));
		// Marquee scrolling only runs on a single-line TextView that is focused or selected, hence
		// the focus flags and setSingleLine that follow.
		titleTextView.setEllipsize(TruncateAt.MARQUEE);
		titleTextView.setFocusable(true);
		titleTextView.setFocusableInTouchMode(true);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setSingleLine();
		titleTextView.setLayoutParams(titleTextLayoutParams);
		titleView.addView(titleTextView);

		// The frame is the right-hand slot: pinned right, vertically centred and 15 dp from the
		// edge. Both its children start GONE, so the WRAP_CONTENT frame measures to zero until one
		// of them is shown.
		FrameLayout frameAdd = new FrameLayout(context);
		LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		frameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		frameLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(15), 0);
		frameAdd.setLayoutParams(frameLayoutParams);

		ImageView imgAdd = new ImageView(context);
		safeIndex = 0x1e000003;
		imgAdd.setId(safeIndex);
		keys.put("titleViewImageViewAdd", safeIndex);

		LayoutParams addLayoutParams = new LayoutParams(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30));
		addLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(15), 0);
		imgAdd.setBackgroundResource(StoreResources.getInstance().settingIcon);
		imgAdd.setVisibility(View.GONE);
		imgAdd.setLayoutParams(addLayoutParams);

		TextView textViewSort = new TextView(context);
		safeIndex = 0x1e000004;
		textViewSort.setId(safeIndex);
		keys.put("titleViewTextViewSort", safeIndex);

		LayoutParams sortLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sortLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sortLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		sortLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(15), 0);

		// Same PX rule as the title: the fallback of 20 is raw pixels.
		textViewSort.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ResourceUtils.getDimensionOrDefault("bqmm_sort_button_text_size", 20));
		textViewSort.setTextColor(ResourceUtils.getColorOrDefault("bqmm_sort_button_color", 0xffffffff));
		textViewSort.setVisibility(View.GONE);
		textViewSort.setLayoutParams(sortLayoutParams);

		// The sort label is added before the image, so if both are made visible the image is drawn
		// on top of it.
		frameAdd.addView(textViewSort);
		frameAdd.addView(imgAdd);
		titleView.addView(frameAdd);
		// createStoreListView later sets an id on this root but leaves this tag in place, so the
		// title bar's children stay reachable through it.
		titleView.setTag(keys);
		return titleView;
	}
	
	/**
	 * Builds the package list screen as a vertical stack. The stack holds the title bar, an
	 * EmojiLoadingView stored as the failed-load layout and hidden at first, and a content area
	 * where an expandable list and an ErrorView overlap. The activity is used as the Context for
	 * every view, including the nested title bar.
	 */
	public static View createStoreListView(DTStorePackageListActivity context) {
		Map<String, Integer> keys = new HashMap<String, Integer>();

		int safeIndex;
		LinearLayout root = new LinearLayout(context);
		safeIndex = 0x1f000001;
		root.setId(safeIndex);
		keys.put("storeListViewRoot", safeIndex);

		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setLayoutParams(rootLayoutParams);

		// The nested title bar root has no id of its own, so one is given here. Its children's ids
		// are not copied into this map and must be read from the title bar's own tag.
		View titleLayout = createTitleView(context);
		safeIndex = 0x1f000002;
		titleLayout.setId(safeIndex);
		keys.put("storeListViewTitleView", safeIndex);
		root.addView(titleLayout);

		// This layout and the content area both ask for MATCH_PARENT height in a vertical
		// LinearLayout without weights. While this one is GONE it takes no space and the content
		// fills the height below the title. Once shown, it takes that height and the content area
		// is left with none.
		LinearLayout failLayout = new EmojiLoadingView(context);
		safeIndex = 0x1f000003;
		failLayout.setId(safeIndex);
		keys.put("storeListFailedlLoadLayout", safeIndex);
		LinearLayout.LayoutParams failLparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		failLayout.setLayoutParams(failLparams);
		failLayout.setVisibility(View.GONE);
		root.addView(failLayout);

		RelativeLayout contentLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);

		// With the divider and group indicator cleared, the list draws no built-in separator or
		// expand arrow; the row and group factories below add their own 2 px lines.
		ExpandableListView expandableListView = new ExpandableListView(context);
		RelativeLayout.LayoutParams expLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		expandableListView.setDivider(null);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setScrollingCacheEnabled(true);
		expandableListView.setGroupIndicator(null);
		safeIndex = 0x1f000004;
		expandableListView.setId(safeIndex);
		keys.put("storeListExpandableListView", safeIndex);
		expandableListView.setLayoutParams(expLayoutParams);
		contentLayout.addView(expandableListView);

		// The empty view fills the same RelativeLayout as the list and is added after it, so while
		// visible it is drawn over the list. It is not hidden here, unlike the failed-load layout.
		LinearLayout emptyView = new ErrorView(context);
		RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		safeIndex = 0x1f000005;
		emptyView.setId(safeIndex);
		keys.put("storeListEmptyLayout", safeIndex);
		emptyView.setLayoutParams(emptyLayoutParams);
		contentLayout.addView(emptyView);

		root.addView(contentLayout);
		root.setTag(keys);
		return root;
	}
	
	/**
	 * Builds one package row with a 63 dp image on the left, a badge image, a DownloadButton on
	 * the right, and a text column between them. A 2 px line runs under the image. The image with
	 * its 15 dp margins sets the minimum height: 15 + 63 + 15 = 93 dp, plus the 2 px line below.
	 */
	public static View createListItemView(Context context) {
		Map<String, Integer> keys = new HashMap<String, Integer>();

		int safeIndex;
		RelativeLayout root = new RelativeLayout(context);
		// AbsListView.LayoutParams is the type a list view expects for its children, so this root
		// can be handed to a list as a row without conversion.
		AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each call builds a new background from DrawableHelper, so rows do not share one drawable
		// instance.
		root.setBackgroundDrawable(DrawableHelper.createCheckableBackground(context));
		safeIndex = 0x22000001;
		root.setId(safeIndex);
		keys.put("listItemRoot", safeIndex);
		root.setLayoutParams(rootLayoutParams);

		ImageView imageEmoji = new ImageView(context);
		LayoutParams emojiLayoutParams = new LayoutParams(ScreenUtils.dp2px(63), ScreenUtils.dp2px(63));
		emojiLayoutParams.setMargins(ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), ScreenUtils.dp2px(15));
		imageEmoji.setLayoutParams(emojiLayoutParams);
		// The id is set before the later rules read imageEmoji.getId(). Without it getId would
		// return View.NO_ID, and the BELOW and RIGHT_OF rules would have no anchor.
		safeIndex = 0x22000002;
		imageEmoji.setId(safeIndex);
		keys.put("listItemImageView", safeIndex);
		root.addView(imageEmoji);

		// A 40 dp badge from the asset bqmm_new3x.png sits 10 dp in from the left at the top. It
		// is added after imageEmoji, so where the two overlap the badge is drawn on top.
		ImageView imageNewEmoji = new ImageView(context);
		safeIndex = 0x22000003;
		imageNewEmoji.setId(safeIndex);
		keys.put("listItemImageViewNewEmoji", safeIndex);
		LayoutParams newEmojiLayoutParams = new LayoutParams(
				ScreenUtils.dp2px(40),
				ScreenUtils.dp2px(40));
		newEmojiLayoutParams.setMargins(ScreenUtils.dp2px(10), 0, 0, 0);
		newEmojiLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
		imageNewEmoji.setLayoutParams(newEmojiLayoutParams);
		imageNewEmoji.bringToFront();
		imageNewEmoji.setImageDrawable(DrawableHelper.loadAssetDrawable("bqmm_new3x.png", context));
		root.addView(imageNewEmoji);

		// The button is 65 by 35 dp, pinned right and vertically centred with a 10 dp right
		// margin. Its id must be set before the text column's LEFT_OF rule reads it.
		DownloadButton buttonDownload  = new DownloadButton(context);
		LayoutParams buttonDownloadLayoutParams = new LayoutParams(ScreenUtils.dp2px(65), ScreenUtils.dp2px(35));
		safeIndex = 0x22000004;
		buttonDownload.setId(safeIndex);
		keys.put("listItemButtonDownload", safeIndex);
		buttonDownloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonDownloadLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonDownloadLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(10), 0);
		// The normal text colour is a literal, while the downloading text colour comes from
		// resources with white as the default.
		buttonDownload.setTextColor(0xff1AC6DF);
		buttonDownload.setDownloadingTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloading", 0xffffffff));
		buttonDownload.setBackgroundDrawable(DrawableHelper.createPressedOverlayBackground(context));
		buttonDownload.setLayoutParams(buttonDownloadLayoutParams);
		root.addView(buttonDownload);

		TextView lineTextView = new TextView(context);
		// The height is 2 raw pixels, not dp, so the line stays two physical pixels thick on every
		// screen density.
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		textLayoutParams.addRule(RelativeLayout.BELOW, imageEmoji.getId());
		textLayoutParams.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10), 0);
		lineTextView.setBackgroundColor(0xffBCBCBC);
		lineTextView.setLayoutParams(textLayoutParams);
		root.addView(lineTextView);

		// The column is RIGHT_OF the image and LEFT_OF the button, so with WRAP_CONTENT width it
		// can only grow to fill the gap between them. Its 5 dp right margin keeps the text off the
		// button.
		LinearLayout textLayout = new LinearLayout(context);
		LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		safeIndex = 0x22000005;
		textLayout.setId(safeIndex);
		keys.put("listItemLinearLayoutContent", safeIndex);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageEmoji.getId());
		textViewLayoutParams.addRule(RelativeLayout.LEFT_OF, buttonDownload.getId());
		textViewLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(5), 0);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(textViewLayoutParams);

		TextView textViewTitle = new TextView(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is kept to one line and cut with an ellipsis at the end; the introduction
		// below may use up to two lines.
		textViewTitle.setSingleLine(true);
		textViewTitle.setEllipsize(TruncateAt.END);
		safeIndex = 0x22000006;
		textViewTitle.setId(safeIndex);
		keys.put("listItemTextViewTitle", safeIndex);
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textViewTitle.setTextColor(0xff303030);
		textViewTitle.setLayoutParams(titleLayoutParams);
		textLayout.addView(textViewTitle);

		TextView textViewIntroduction = new TextView(context);
		LinearLayout.LayoutParams introLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textViewIntroduction.setTextColor(0xffBCBCBC);
		textViewIntroduction.setMaxLines(2);
		safeIndex = 0x22000007;
		textViewIntroduction.setId(safeIndex);
		keys.put("listItemTextViewIntroduction", safeIndex);
		introLayoutParams.setMargins(0, ScreenUtils.dp2px(5), 0, 0);
		textViewIntroduction.setLayoutParams(introLayoutParams);
		textLayout.addView(textViewIntroduction);

		// The time line starts GONE, so by default the column shows only the title and
		// introduction.
		TextView textViewTime = new TextView(context);
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textViewTime.setTextColor(0xff9A9A9A);
		textViewTime.setVisibility(View.GONE);
		safeIndex = 0x22000008;
		textViewTime.setId(safeIndex);
		keys.put("listItemTextViewTime", safeIndex);
		timeLayoutParams.setMargins(0, ScreenUtils.dp2px(5), 0, 0);
		textViewTime.setLayoutParams(timeLayoutParams);
		textLayout.addView(textViewTime);

		// The map on the row's tag lets each recycled row find its own children, because every row
		// reuses the same id values inside its own tree.
		root.addView(textLayout);
		root.setTag(keys);
		return root;
	}
	
	/**
	 * Builds a group header row with a title that has 14 dp margins, a 2 px line below it, and a
	 * 50 by 28 dp icon from dt_icon_shop.png at the right. Only the title and icon ids go into the
	 * map; the root and the line have none.
	 */
	public static View createGroupItemView(Context context) {
		Map<String, Integer> keys = new HashMap<String, Integer>();

		int safeIndex;
		RelativeLayout root = new RelativeLayout(context);
		AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		root.setBackgroundColor(Color.WHITE);
		root.setLayoutParams(rootLayoutParams);

		TextView textViewGroupTitle = new TextView(context);
		RelativeLayout.LayoutParams groupTitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewGroupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textViewGroupTitle.setTextColor(0xff6F6F6F);
		// These ids differ from the list row ids above, so a header and a row built by this class
		// never use the same id value.
		safeIndex = 0x22000009;
		textViewGroupTitle.setId(safeIndex);
		keys.put("groupItmeTextViewTitle", safeIndex);
		groupTitleLayoutParams.setMargins(ScreenUtils.dp2px(14), ScreenUtils.dp2px(14), ScreenUtils.dp2px(14), ScreenUtils.dp2px(14));
		textViewGroupTitle.setLayoutParams(groupTitleLayoutParams);
		root.addView(textViewGroupTitle);

		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		// BELOW the title, so the line starts after the title's 14 dp bottom margin and the header
		// is about 14 + text + 14 dp tall before it.
		textLayoutParams.addRule(RelativeLayout.BELOW, textViewGroupTitle.getId());
		textLayoutParams.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10), 0);
		lineTextView.setBackgroundColor(0xffBCBCBC);
		lineTextView.setLayoutParams(textLayoutParams);
		root.addView(lineTextView);

		ImageView groupIcon = new ImageView(context);
		// The icon comes from AssetDrawable.load, while the list row loads its assets through
		// DrawableHelper.loadAssetDrawable.
		groupIcon.setImageDrawable(AssetDrawable.load(context, "dt_icon_shop.png"));
		int groupIconWidth = ScreenUtils.dp2px(50);
		int groupIconHeight = ScreenUtils.dp2px(28);
		int groupIconMargin = ScreenUtils.dp2px(10);
		safeIndex = 0x22000010;
		groupIcon.setId(safeIndex);
		keys.put("groupItemImageViewDTIcon", safeIndex);
		RelativeLayout.LayoutParams groupIconLayoutParams = new RelativeLayout.LayoutParams(groupIconWidth, groupIconHeight);
		groupIconLayoutParams.alignWithParent = true;
		groupIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		groupIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		groupIconLayoutParams.rightMargin = groupIconMargin;
		groupIcon.setLayoutParams(groupIconLayoutParams);
		root.addView(groupIcon);

		root.setTag(keys);
		return root;
	}

	/**
	 * Builds a centred panel with a failure image, a 30 dp ProgressBar and a two-line text below
	 * them. As built, the failure image is GONE and the progress bar is visible, so the panel
	 * starts in its loading look.
	 */
	public static View createErrorView(final Context context) {
		Map<String, Integer> keys = new HashMap<String, Integer>();

		int safeIndex;
		RelativeLayout root = new RelativeLayout(context);
		safeIndex = 0x23000001;
		root.setId(safeIndex);
		keys.put("errorLayoutRoot", safeIndex);

		// Plain ViewGroup.LayoutParams make the root fill whatever parent it is added to, without
		// tying it to one parent layout type.
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setBackgroundColor(0xffebebeb);
		root.setLayoutParams(rootLayoutParams);

		LinearLayout content = new LinearLayout(context);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(contentLayoutParams);

		// iconFrm stacks the failure image and the progress bar in one RelativeLayout. The image
		// has no rules and sits at the top left, while the bar is centred horizontally, so showing
		// one and hiding the other swaps the icon in place.
		RelativeLayout iconFrm = new RelativeLayout(context);
		LinearLayout.LayoutParams frmLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frmLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		iconFrm.setLayoutParams(frmLayoutParams);

		ImageView imageLoadFail = new ImageView(context);
		safeIndex = 0x23000002;
		imageLoadFail.setId(safeIndex);
		keys.put("errorLayoutImageView", safeIndex);

		RelativeLayout.LayoutParams loadFailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLoadFail.setContentDescription(null);
		imageLoadFail.setBackgroundDrawable(DrawableHelper.loadAssetDrawable("bqmm_failload.png", context));
		imageLoadFail.setVisibility(View.GONE);
		imageLoadFail.setLayoutParams(loadFailLayoutParams);
		iconFrm.addView(imageLoadFail);

		ProgressBar progressBar = new ProgressBar(context);
		safeIndex = 0x23000003;
		progressBar.setId(safeIndex);
		keys.put("errorLayoutProgress", safeIndex);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30));
		progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressBar.setLayoutParams(progressLayoutParams);
		iconFrm.addView(progressBar);
		content.addView(iconFrm);

		TextView textViewClick = new TextView(context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;
		textViewClick.setGravity(Gravity.CENTER_HORIZONTAL);
		safeIndex = 0x23000004;
		textViewClick.setId(safeIndex);
		keys.put("errorLayoutTextView", safeIndex);

		textLayoutParams.setMargins(0, ScreenUtils.dp2px(10), 0, 0);
		// setLines(2) fixes the text at exactly two lines of height, so the panel keeps its size
		// whether the text set later is empty, short or wrapping.
		textViewClick.setLines(2);
		textViewClick.setTextColor(0xffBCBCBC);
		textViewClick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textViewClick.setLayoutParams(textLayoutParams);
		content.addView(textViewClick);

		root.addView(content);
		// As in the other factories, the id map goes on the root's tag so callers can reach the
		// image, progress bar and text by name.
		root.setTag(keys);
		return root;
	}

}
