/*
 * Lets the user reorder emoji packages and save the new order. setRootView creates an
 * EmptyTipLayout, initWidget pulls its title bar buttons and SortData list out of it, and initData
 * starts loading packages through StoreHub with PackageListCallback receiving them.
 * SortChangeListener watches the list, and sortChanged is set from outside through the static
 * setter. The done button shows a dialog, sets saved, sends the guid order to reorderPackages if
 * sortChanged is true, then leaves the screen; once saved is set, order-change notifications stop
 * reloading the list.
 */
package com.valnezo.store.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.ui.EmptyTipLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.DownloadButtonState;
import app.net.SortData;
import app.net.EmojiPackageInfo2;
import app.net.ResourceUtils;
import app.net.ActivityHelper;
import app.net.SortChangeListener;
import app.net.PackageSortingBackListener;
import app.net.PackageListCallback;
import app.net.SortAdapter;
import app.net.StoreHub;
import app.net.EmojiPackageManager;

public class DTStorePackageSortingActivity extends KJActivity implements
		EmojiPackageManager.PackageListener {

	/**
	 * Stays false unless outside code calls setSortChanged; while false, saving sends no new
	 * order.
	 */
	public boolean sortChanged = false;
	
	/**
	 * Set by the done button; blocks the reload in onOrderChanged after the user has saved.
	 */
	public boolean saved = false;
	
	public SortAdapter sortItems;
	
	public TextView titleText;
	
	public TextView sortButton;
	
	public LinearLayout backButton;
	
	public SortData sortData;
	
	public EmptyTipLayout contentView;
	
	public ProgressDialog progressDialog;
	
	/**
	 * Attached to sortData in initWidget.
	 */
	public SortData.SortListener sortListener = new SortChangeListener(this);

	// Static accessors for this activity's state
	public static SortAdapter getSortItems(DTStorePackageSortingActivity activity) {
		return activity.sortItems;
	}

	public static SortAdapter setSortItems(DTStorePackageSortingActivity activity, SortAdapter adapter) {
		activity.sortItems = adapter;
		return adapter;
	}

	public static EmptyTipLayout getContentView(DTStorePackageSortingActivity activity) {
		return activity.contentView;
	}

	public static boolean setSortChanged(DTStorePackageSortingActivity activity, boolean changed) {
		activity.sortChanged = changed;
		return changed;
	}

	public static SortData getSortData(DTStorePackageSortingActivity activity) {
		return activity.sortData;
	}
	
	@Override
	public void initData() {
		super.initData();
		
		this.requestSort(this);
	}
	
	@Override
	public void setRootView() {
		contentView = new EmptyTipLayout(this);
		setContentView(contentView);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		// The id map comes from the placeholder view's tag, while the views themselves are found
		// from the whole contentView.
		View topBar = contentView.placeholderView;
		@SuppressWarnings("unchecked")
		Map<String, Integer> idMap = (Map<String, Integer>) topBar.getTag();
		backButton = (LinearLayout) contentView.findViewById(idMap.get("titleViewButtonBack"));
		sortButton = (TextView) contentView.findViewById(idMap.get("titleViewTextViewSort"));
		titleText = (TextView) contentView.findViewById(idMap.get("titleViewTextViewText"));
		// The layout's list view doubles as the SortData that reports sort changes.
		sortData = contentView.listView;
		backButton.setClickable(true);
		backButton.setOnClickListener(new PackageSortingBackListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("更新中……");
		progressDialog.setCanceledOnTouchOutside(false);
		
		sortButton.setText(DownloadButtonState.Values.DONE);
		sortButton.setTextColor(ResourceUtils.getColorOrDefault(
				"bqmm_sort_finish_button_color",
				0xff1ac6df));
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setOnClickListener(v -> onSaveClicked(v));
		
		titleText.setText(DownloadButtonState.Values.TITLE);
		
		sortData.setListener(sortListener);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.setup(this);
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void requestSort(final EmojiPackageManager.PackageListener listener) {
		StoreHub.withViewHelper(packageManager -> fetchSortList(listener, packageManager));
	}
	
	private void fetchSortList(
			EmojiPackageManager.PackageListener listener,
			EmojiPackageManager packageManager) {
		packageManager.loadPackagesAsync(new PackageListCallback(this), listener);
	}

	@Override
	public void onPackageAdded(EmojiPackageInfo2 item) {
		requestSort(null);
	}

	@Override
	public void onPackageRemoved(EmojiPackageInfo2 item) {
		requestSort(null);
	}
	
	@Override
	public void onOrderChanged(ArrayList<String> guids) {
		// Before saving, an order change made elsewhere reloads the list; after saving it is
		// ignored.
		if (!saved) {
			requestSort(null);
		}
	}
	
	private void onSaveClicked(View v) {
		progressDialog.show();
		saved = true;
		if (sortChanged) {
			// sortItems must have been set through setSortItems by now, or this call throws
			// NullPointerException.
			List<EmojiPackageInfo2> tmpData = sortItems.getItems();
			
			ArrayList<String> sort = new ArrayList<String>(tmpData.size());
			
			for (EmojiPackageInfo2 packageInfo : tmpData) {
				// The guid list follows the adapter's current order; items A, B, C dragged to C,
				// A, B give ["C", "A", "B"].
				sort.add(packageInfo.guid);
			}
			
			StoreHub.withViewHelper(packageManager -> packageManager.reorderPackages(sort));
			
		}
		// The dialog closes right after reorderPackages is handed to withViewHelper, without
		// waiting for any result.
		progressDialog.dismiss();
		// Leaves the screen straight after handing off the new order.
		onBackPressed();
	}
}
