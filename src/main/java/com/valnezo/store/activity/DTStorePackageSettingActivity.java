/*
 * Lists emoji packages from EmojiPackageManager in a ListView built entirely in code, under a
 * title bar with back and sort buttons and above a footer with a logo and version text.
 * setRootView creates the views and stores the back, sort, title and list fields, so it must run
 * before initWidget, which attaches the click listeners. Each onResume requests the packages
 * through StoreHub with this activity as listener, and a package being added or removed requests
 * them again. ItemsLoadCallback receives the results, and the adapter and item list are reached
 * through the static accessors.
 */
package com.valnezo.store.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.DownloadButtonState;
import app.net.StoreViews;
import app.net.AssetDrawable;
import app.net.PackageSortingBackListener;
import app.net.EmojiPackageInfo2;
import app.net.SettingsSortListener;
import app.net.ItemsLoadCallback;
import app.net.ActivityHelper;
import app.net.ScreenUtils;
import app.net.EmojiPackageAdapter;
import app.net.StoreHub;
import app.net.EmojiPackageManager;

public class DTStorePackageSettingActivity extends KJActivity implements
		EmojiPackageManager.PackageListener {
	
	/**
	 * Set from outside through setSettingsData; nothing in this class creates it.
	 */
	public EmojiPackageAdapter settingsData;
	
	public List<EmojiPackageInfo2> items;
	
	public TextView titleText;
	
	public ListView listView;
	
	public TextView sortButton;
	
	public LinearLayout backButton;

	// Static accessors for this activity's state
	public static EmojiPackageAdapter setSettingsData(DTStorePackageSettingActivity activity, EmojiPackageAdapter adapter) {
		// Each setter returns the value it assigned.
		activity.settingsData = adapter;
		return adapter;
	}

	public static List getItems(DTStorePackageSettingActivity activity) {
		return activity.items;
	}

	public static List setItems(DTStorePackageSettingActivity activity, List list) {
		activity.items = list;
		return list;
	}

	public static ListView getListView(DTStorePackageSettingActivity activity) {
		return activity.listView;
	}

	public static EmojiPackageAdapter getSettingsData(DTStorePackageSettingActivity activity) {
		return activity.settingsData;
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// backButton, titleText, listView and sortButton are all assigned in setRootView.
		backButton.setOnClickListener(new PackageSortingBackListener(this));
		titleText.setText(DownloadButtonState.Values.TITLE);
		// A zero cache colour hint plus transparent background let the white base layout show
		// through while scrolling.
		listView.setCacheColorHint(0);
		listView.setBackgroundDrawable(null);
        listView.setBackgroundColor(0);
        sortButton.setOnClickListener(new SettingsSortListener(this));
	}
	
	@Override
	public void setRootView() {
		LinearLayout baseLayout = new LinearLayout(this);
		baseLayout.setBackgroundColor(0xffffffff);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		baseLayout.setLayoutParams(llp);
		
		View topBar = StoreViews.createTitleView(this);
		// The title view keeps a name-to-id map in its tag; each lookup below needs its key
		// present, or unboxing a null id throws NullPointerException.
		@SuppressWarnings("unchecked")
		Map<String, Integer> idMap = (Map<String, Integer>) topBar.getTag();
		backButton = (LinearLayout) topBar.findViewById(idMap.get("titleViewButtonBack"));
		backButton.setClickable(true);
		sortButton = (TextView) topBar.findViewById(idMap.get("titleViewTextViewSort"));
		// The sort button is shown only on this screen's title bar.
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setText(DownloadButtonState.Values.SORT);
		titleText = (TextView) topBar.findViewById(idMap.get("titleViewTextViewText"));
		baseLayout.addView(topBar);
		
		listView = new ListView(this);
		listView.setCacheColorHint(0x00000000);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// TRANSCRIPT_MODE_NORMAL scrolls to new items only when the list is already at its bottom.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		int padding = ScreenUtils.dp2px(14);
		listView.setPadding(padding, 0, padding, 0);
		baseLayout.addView(listView);
		
		// Footer: a 1px grey line on top, a 106x14dp logo centred, and the version text 54dp from
		// the footer's top.
		RelativeLayout rl_footer = new RelativeLayout(this);
		View lineView = new View(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lineView.setBackgroundColor(0xffbcbcbc);
		lineView.setLayoutParams(layoutParams);
		rl_footer.addView(lineView);
		
		int logoWidth = ScreenUtils.dp2px(106);
		int logoHeight = ScreenUtils.dp2px(14);
		int marginBottom = ScreenUtils.dp2px(10);
		
		ImageView logoView = new ImageView(this);
		logoView.setImageDrawable(AssetDrawable.load(this, "dt_icon_shop_footer.png"));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
		layoutParams2.alignWithParent = true;
		layoutParams2.topMargin = ScreenUtils.dp2px(24);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoView.setLayoutParams(layoutParams2);
		rl_footer.addView(logoView);
		
		TextView versionView = new TextView(this);
		versionView.setText("Version 3.2.6");
		versionView.setGravity(Gravity.CENTER_HORIZONTAL);
		versionView.setTextColor(0xffC9C9C9);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.topMargin = ScreenUtils.dp2px(54);
		layoutParams1.bottomMargin = marginBottom;
		versionView.setLayoutParams(layoutParams1);
		rl_footer.addView(versionView);
		// The footer is added here, before any adapter is attached to the list.
		listView.addFooterView(rl_footer);
		
		setContentView(baseLayout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.setup(this);
	}
	
	@Override
	public void onDestroy() {	
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		// Reloads every time the screen comes back, so changes made on other screens show up.
		loadItems(this);
	}
	
	private void loadItems(final EmojiPackageManager.PackageListener listener) {
		// StoreHub supplies the EmojiPackageManager to the lambda, which then requests the list.
		StoreHub.withViewHelper(packageManager -> requestItems(listener, packageManager));
	}
	
	private void requestItems(
			EmojiPackageManager.PackageListener listener,
			EmojiPackageManager packageManager) {
		packageManager.loadPackagesAsync(new ItemsLoadCallback(this), listener);
	}

	@Override
	public void onPackageAdded(EmojiPackageInfo2 item) {
		// Refreshes pass null instead of this as the listener argument, unlike the load from
		// onResume.
		loadItems(null);
	}

	@Override
	public void onPackageRemoved(EmojiPackageInfo2 item) {
		loadItems(null);
	}
	
	/**
	 * A change in package order does not reload this list.
	 */
	@Override
	public void onOrderChanged(ArrayList<String> guids) {}
}
