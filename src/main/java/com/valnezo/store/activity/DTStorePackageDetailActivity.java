package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.EmojiTextView;
import com.ixdetec.bqmmsdk.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.net.DrawableHelper;
import app.net.DownloadButtonState;
import app.net.ConfigObserver;
import app.net.EmojiLoadingView;
import app.net.DownloadStateListener;
import app.net.EmojiDetailView2;
import app.net.BackClickListener2;
import app.net.RetryClickListener;
import app.net.PackageDownloadClickListener;
import app.net.AuthorClickListener;
import app.net.CopyrightClickListener;
import app.net.PackageStateCallback;
import app.net.ItemLongClickListener;
import app.net.EmojiPackageInfo2;
import app.net.ResourceUtils;
import app.net.EmojiManager2;
import app.net.ActivityHelper;
import app.net.ScreenUtils;
import app.net.EmojiGridAdapter;
import app.net.ImageLoader3;
import app.net.SelectableGridView;
import app.net.PackageFinder;
import app.net.StoreHub;
import app.net.EmojiPackageManager;

public class DTStorePackageDetailActivity extends KJActivity implements
		EmojiPackageManager.PackageListener, SelectableGridView.OnPositionChangedListener {
	
	/**
	 * The package on screen; its guid keys the download-state check, the PackageFinder lookup and
	 * every preview event.
	 */
	public EmojiPackage emojiPackage;
	
	public EmojiDetailView2 layoutHolder;
	
	public SelectableGridView emojiGrid;
	
	public ImageView bannerView;
	
	public TextView nameView;
	
	public TextView introText;
	
	public DownloadButton downloadButton;
	
	public EmojiLoadingView packageHolder;
	
	/**
	 * Backs the grid adapter and is indexed by grid position in showPreview, so grid positions
	 * must be valid indexes into this list.
	 */
	public List<Emoji> emojis = new ArrayList<Emoji>();
	
	/**
	 * Only the most recent popup is kept; dismissPreview closes that one.
	 */
	public PopupWindow previewPopup;
	
	/**
	 * One instance, so the object removed from EmojiManager2 in onPause is the same one added in
	 * onResume.
	 */
	public ConfigObserver stateListener = new DownloadStateListener(this);

	// Static accessors for this activity's state
	public static EmojiPackage getEmojiPackage(DTStorePackageDetailActivity activity) {
		return activity.emojiPackage;
	}

	/**
	 * Each setter returns the value it assigned, so a caller can store and use it in one
	 * expression.
	 */
	public static EmojiPackage setEmojiPackage(DTStorePackageDetailActivity activity, EmojiPackage ep) {
		activity.emojiPackage = ep;
		return ep;
	}

	public static List setEmojis(DTStorePackageDetailActivity activity, List list) {
		activity.emojis = list;
		return list;
	}

	/**
	 * Lets code outside the class reach the private showPreview; position must index both emojis
	 * and a child of the grid.
	 */
	public static void openPreview(DTStorePackageDetailActivity activity, View view, int position) {
		activity.showPreview(view, position);
	}

	public static DownloadButton getDownloadButton(DTStorePackageDetailActivity activity) {
		return activity.downloadButton;
	}

	public static EmojiLoadingView getPackageHolder(DTStorePackageDetailActivity activity) {
		return activity.packageHolder;
	}

	public static List getEmojis(DTStorePackageDetailActivity activity) {
		return activity.emojis;
	}

	/**
	 * Rebinds the header and also restarts the download-state query that bindHeader triggers.
	 */
	public static void refreshHeader(DTStorePackageDetailActivity activity) {
		activity.bindHeader();
	}

	/**
	 * Builds a fresh adapter over the current emojis list, so setEmojis should run before this.
	 */
	public static void refreshGrid(DTStorePackageDetailActivity activity) {
		activity.setupGrid();
	}

	public static SelectableGridView getEmojiGrid(DTStorePackageDetailActivity activity) {
		return activity.emojiGrid;
	}

	public static EmojiDetailView2 getLayoutHolder(DTStorePackageDetailActivity activity) {
		return activity.layoutHolder;
	}

	/**
	 * The package comes from the "EmojiPackages" extra. initWidget and bindHeader dereference it, so
	 * starting this activity without that extra ends in a NullPointerException.
	 */
	@Override public void initData() {
		Intent intent = this.getIntent();
		emojiPackage = (EmojiPackage) intent.getSerializableExtra("EmojiPackages");
		
		super.initData();
	}

	@Override public void setRootView() {
		// initWidget reads its child views from this object, so setRootView must run before
		// initWidget.
		layoutHolder = new EmojiDetailView2(this);
		setContentView(layoutHolder);
	}

	@Override public void initWidget() {
		super.initWidget();
		
		View topBar = this.layoutHolder.topBar;
		// The title bar keeps a map from names to view ids in its tag; a missing key makes
		// idMap.get return null, and unboxing it for findViewById throws NullPointerException.
		@SuppressWarnings("unchecked")
		Map<String, Integer> idMap = (Map<String, Integer>) topBar.getTag();
		LinearLayout button = (LinearLayout) topBar.findViewById(idMap.get("titleViewButtonBack"));
		button.setClickable(true);
		button.setOnClickListener(new BackClickListener2(this));
		TextView txt_title = (TextView) topBar.findViewById(idMap.get("titleViewTextViewText"));
		txt_title.setText(DownloadButtonState.Values.DETAIL_TITLE);
		
		// The view fields are plain references into layoutHolder, which the static getters hand
		// out.
		emojiGrid = this.layoutHolder.emojiGrid;
		bannerView = this.layoutHolder.coverImage;
		nameView = this.layoutHolder.titleText;
		introText = this.layoutHolder.descriptionText;
		downloadButton = this.layoutHolder.downloadButton;
		packageHolder = this.layoutHolder.loadingView;
		packageHolder.retryButton.setOnClickListener(new RetryClickListener(this));
		
		downloadButton.setClickable(true);
		downloadButton.setOnClickListener(new PackageDownloadClickListener(this));
		
		StringBuilder copyrightText = new StringBuilder();
		copyrightText.append("copyright © ").append(emojiPackage.getCopyright());
		layoutHolder.noticeText.setText(copyrightText.toString());
		layoutHolder.hintText.setOnClickListener(new CopyrightClickListener(this));
		layoutHolder.authorRow.setOnClickListener(new AuthorClickListener(this));
		bindHeader();
	}
	
	private void bindHeader() {
		ImageLoader3.createTarget(bannerView).placeholder("bqmm_ui_image_bg")
			.load(emojiPackage.getBanner());
		nameView.setText(emojiPackage.getName());
		introText.setText(emojiPackage.getIntro());
		layoutHolder.setAuthor(emojiPackage.getAuthorIcon(), emojiPackage.getAuthorName());
		// TextUtils.isEmpty is true for both null and "", so the author row is hidden in either
		// case.
		layoutHolder.authorRow.setVisibility(TextUtils.isEmpty(emojiPackage.getAuthorGUID()) ? View.GONE : View.VISIBLE);
		
		// Starts the chain queryDownloaded, then loadOrderAsync, then postUpdateButton, then
		// updateDownloadButton on the main thread.
		StoreHub.withViewHelper(packageManager -> queryDownloaded(packageManager));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.setup(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		EmojiManager2.getInstance().removeObserver(stateListener);
		
		// The same event name goes to queueSendText in onResume and queueRemoveText here, so each
		// resume and pause brackets one visit.
		StoreHub.queueRemoveText(EventType.visitTimeOnPackageDetailPage.toString());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		EmojiManager2.getInstance().addObserver2(stateListener);
		
		StoreHub.queueSendText(EventType.visitTimeOnPackageDetailPage.toString());	
	}

	/**
	 * Package changes reported to this listener do not refresh the screen.
	 */
	@Override
	public void onPackageAdded(EmojiPackageInfo2 item) {}

	@Override
	public void onPackageRemoved(EmojiPackageInfo2 item) {}

	@Override
	public void onOrderChanged(ArrayList<String> items) {}
	
	private void queryDownloaded(EmojiPackageManager packageManager) {
		packageManager.loadOrderAsync(items -> postUpdateButton(items), null);
	}
	
	private void postUpdateButton(final ArrayList<String> items) {
		// updateDownloadButton touches views, so it is posted through
		// BackgroundScheduler.runOnMain instead of running inside the loader callback.
		BackgroundScheduler.runOnMain(() -> updateDownloadButton(items));
	}
	
	private void updateDownloadButton(ArrayList<String> items) {
		// items holds package guids; if this package's guid is among them the button shows the
		// downloaded label, disabled, with each colour looked up by resource name and the hex
		// literal as fallback.
		if (items.contains(emojiPackage.getGuid())) {
			downloadButton.setProgressVisibility(0);
			downloadButton.setEnabled(false);
			downloadButton.setTextColor(ResourceUtils.getColorOrDefault(
					"bqmm_download_button_text_color_downloaded",
					0xffbcbcbc));
			downloadButton.setBorderColor(ResourceUtils.getColorOrDefault(
					"bqmm_download_button_border_color_downloaded",
					0xffbcbcbc));
			downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault(
					"bqmm_download_button_background_color_downloaded",
					0xffffffff));
			downloadButton.setLabel(DownloadButtonState.Status.DOWNLOADED);
		} else {
			int state;
			// The string download state maps to 0, 1 or 2; any other string becomes -1, and a null
			// state throws NullPointerException in the string switch.
			switch (emojiPackage.getDownstate()) {
			case "0":
				state = 0;
				break;
			case "1":
				state = 1;
				break;
			case "2":
				state = 2;
				break;
			default:
				state = -1;
				break;
			}
			// Only states 0 and 2 restyle the button; for "1" state becomes 1, no case matches,
			// and the button keeps whatever it showed before.
			switch (state) {
			case 0:
				downloadButton.setProgressVisibility(0);
				downloadButton.setEnabled(true);
				downloadButton.setTextColor(ResourceUtils.getColorOrDefault(
						"bqmm_download_button_text_color_download",
						0xff1ac6df));
				downloadButton.setBorderColor(ResourceUtils.getColorOrDefault(
						"bqmm_download_button_border_color_download",
						0xffbcbcbc));
				downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault(
						"bqmm_download_button_background_color_download",
						0xffffffff));
				downloadButton.setLabel(DownloadButtonState.Status.DOWNLOAD);
				break;
			case 2:
				downloadButton.setProgressVisibility(1);
				downloadButton.setEnabled(false);
				downloadButton.setLabel(DownloadButtonState.Status.PROGRESS);
			}
		}
		// Reached on every branch, so each order result leads to one PackageFinder lookup of this
		// guid.
		loadPackageState();
	}
	
	private void loadPackageState() {
		PackageFinder.findByGUID(this, emojiPackage.getGuid(), new PackageStateCallback(this));
	}
	
	private void setupGrid() {
        // Emoji packages get 5 columns and other packages 4.
        boolean is_emoji = emojiPackage.is_emoji();
        emojiGrid.setAdapter(new EmojiGridAdapter(emojis, this, is_emoji));
        if (is_emoji) {
            emojiGrid.setNumColumns(5);
        } else {
            emojiGrid.setNumColumns(4);
        }
        emojiGrid.setVisibility(View.VISIBLE);
        // Routes the grid's position changes to onPositionChanged.
        emojiGrid.setListener(this);
        emojiGrid.setSelector(DrawableHelper.createRoundedSelector(this));
        emojiGrid.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	@Override
	public void onPositionChanged(int position) {
		// -1 means no item is under the touch, so only the popup is closed.
		if (position == -1) {
			dismissPreview();
		} else {
			// getChildAt counts only attached child views, so position serves both as a child
			// index here and as a list index in showPreview.
			View view = emojiGrid.getChildAt(position);
			// Closing first keeps a single popup on screen, since showPreview overwrites
			// previewPopup.
			dismissPreview();
			showPreview(view, position);
		}
	}
	
	private void showPreview(View viewItem, int position) {
		LinearLayout preview = new LinearLayout(this);
		preview.setGravity(Gravity.CENTER);
		preview.setBackgroundDrawable(DrawableHelper.loadAssetDrawable("bqmm_pop_1.9.png", this));
		// The extra 15dp bottom padding leaves room beneath the emoji inside the popup background.
		preview.setPadding(ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(15));
		Emoji emoji = emojis.get(position);
		EmojiTextView eetv = new EmojiTextView(this);
		eetv.setBigEmojiSize(ScreenUtils.dp2px(90));
		eetv.setEmojiSize(ScreenUtils.dp2px(40));
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.gravity = Gravity.CENTER;
		eetv.setLayoutParams(rlp);
		// The text view receives a one-entry array of the form [[emoCode, "2"]].
		JSONArray faceContent = new JSONArray();
		JSONArray faceItem = new JSONArray();
		faceItem.put(emoji.getEmoCode());
		faceItem.put("2");
		faceContent.put(faceItem);
		eetv.setFaceContent(faceContent);
		preview.addView(eetv);
		previewPopup = new PopupWindow(preview,
		 ScreenUtils.dp2px(120), ScreenUtils.dp2px(120));
		// Non-focusable and outside-touchable, so touches keep reaching the grid while the popup
		// is open.
		previewPopup.setFocusable(false);
		previewPopup.setOutsideTouchable(true);
		int[] location = new int[2];
		viewItem.getLocationOnScreen(location);
		// position % 4 picks the horizontal alignment: 0 aligns the popup's left edge with the
		// item, 3 its right edge, others centre it; y always puts the popup right above the item.
		// Example: 360px popup, 200px item at x=500 with position 6 gives offset 2 and x = 500 -
		// (360-200)/2 = 420.
		int offset = position % 4;
		if (offset == 0) {
			previewPopup.showAtLocation(viewItem, 
					Gravity.NO_GRAVITY, 
					location[0],
					location[1] - previewPopup.getHeight());
		} else if (offset == 3) {
			previewPopup.showAtLocation(viewItem, 
					Gravity.NO_GRAVITY, 
					location[0] - (previewPopup.getWidth() - viewItem.getWidth()),
					location[1] - previewPopup.getHeight());
		} else {
			previewPopup.showAtLocation(viewItem, 
					Gravity.NO_GRAVITY, 
					location[0] - (previewPopup.getWidth() - viewItem.getWidth()) / 2,
					location[1] - previewPopup.getHeight());
		}
		// Every preview shown queues a long-press event carrying the package and emoji guids.
		BQMMEventParam bqmmEventParam = new BQMMEventParam();
		bqmmEventParam.setPackageId(emojiPackage.getGuid());
		bqmmEventParam.setEmojiId(emoji.getGuid());
		StoreHub.queueEvent(EventType.longPressEmojiOnPackageDetailPage.toString(), bqmmEventParam);
	}
	
	private void dismissPreview() {
		// previewPopup is null until the first preview is shown.
		if (null != previewPopup) {
			previewPopup.dismiss();
		}
	}
}
