/*
 * Shows an author's page: a header with the icon, name and optional description taken from the
 * launching intent, above an expandable list of that author's emoji packages. onCreate fills the
 * header, queries packages by author guid and installs an empty adapter. refreshAdapter later
 * builds the real adapter around categoryBean and passes it the set of guids from the order list.
 * DownloadStateListener, registered only between onResume and onPause, receives download task
 * changes. It updates the matching package's state in categoryBean and redraws its button through
 * updateItemView, while package add or remove events reload the order list.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;

import app.net.Callback4;
import app.net.EmojiPackageManager;
import app.net.EmojiPackageInfo2;
import app.net.PackageListAdapter;
import app.net.ConfigObserver;
import app.net.EmojiManager2;
import app.net.EmojiStorage;
import app.net.EventObserverHelper;
import app.net.DownloadButtonState;
import app.net.ResourceUtils;
import app.net.PackageFinder;
import app.net.StoreHub;
import app.net.StoreViews;
import app.net.ActivityHelper;
import app.net.ImageLoader3;
import app.net.AuthorPageActionListener;
import app.net.BackClickListener2;
import app.net.AuthorHeaderView;
import app.net.AuthorPackagesCallback;

/**
 * 表情作者主页，该界面中显示作者所有表情专辑
 */

public class DTStoreAuthorHomepageActivity extends Activity implements EmojiPackageManager.PackageListener {

    /**
     * Stays null until refreshAdapter first runs; the download listener checks it before touching
     * any package.
     */
    public PackageListAdapter adapter;
    /**
     * The single group whose package list backs every index used by findPackageIndex,
     * refreshAdapter and updateItemView.
     */
    public PackageCategoryBean categoryBean;
    public PackageListAdapter.OnPackageActionListener adapterListener;
    public ExpandableListView listView;
    public ConfigObserver downloadListener;

    public DTStoreAuthorHomepageActivity() {
        // Created once in the constructor, so onPause removes the same instance that onResume
        // added.
        downloadListener = new DownloadStateListener(this);
        categoryBean = new PackageCategoryBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout pageContainer = new LinearLayout(this);
        pageContainer.setBackgroundColor(Color.WHITE);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        View TitleView = StoreViews.createTitleView(this);
        pageContainer.addView(TitleView);
        listView = new ExpandableListView(this);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(true);
        listView.setGroupIndicator(null);
        listView.setBackgroundColor(Color.WHITE);
        AuthorHeaderView header = new AuthorHeaderView(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header);
        pageContainer.addView(listView);
        setContentView(pageContainer);

        // 绑定事件监听
        final Map<String, Integer> idMap = (Map<String, Integer>) TitleView.getTag();
        // The title view's tag maps view names to ids, so the back button and title text are found
        // through that map.
        LinearLayout llReturn = (LinearLayout) TitleView.findViewById(idMap.get("titleViewButtonBack"));
        llReturn.setClickable(true);
        llReturn.setOnClickListener(new BackClickListener2(this));

        final TextView textTitle = ((TextView) TitleView.findViewById(idMap
                .get("titleViewTextViewText")));
        textTitle.setText("表情作者主页");

        String authorGuid = getIntent().getStringExtra("author_guid");
        String authorIcon = getIntent().getStringExtra("author_icon");
        String authorName = getIntent().getStringExtra("author_name");
        String description = getIntent().getStringExtra("author_description");
        ImageLoader3.createTarget(header.iconView).load(authorIcon);
        header.nameView.setText(authorName);
        // An empty or missing description hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(description)) {
            header.descriptionView.setText(description);
        } else {
            header.descriptionView.setVisibility(View.GONE);
        }

        // 按作者查询表情专辑
        PackageFinder.findByAuthor(authorGuid, new AuthorPackagesCallback(this));

        adapterListener = new AuthorPageActionListener(this, authorName);
        categoryBean.setCategoryName("表情专辑");

        // Starts with an empty adapter, so the list shows only the header until refreshAdapter
        // replaces it with one holding categoryBean.
        listView.setAdapter(new PackageListAdapter(this, new ArrayList<PackageCategoryBean>(), null, adapterListener));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so download updates reach this page only while it is in the
        // foreground.
        EmojiManager2.getInstance().removeObserver(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        EmojiManager2.getInstance().addObserver2(downloadListener);
    }

    /**
     * Maps a package index to the list's flat position. The header view and the expanded group row
     * come first, so package 0 is at 2 and package 3 at 5.
     */
    private int getListPosition(int position) {
        return position + 1 + 1;
    }

    /**
     * Linear search by guid that returns -1 when no package in categoryBean matches; callers then
     * skip the update.
     */
    private int findPackageIndex(String packageGuid) {
        for (int i = 0; i < categoryBean.getEmojiPackages().size(); i++) {
            if (categoryBean.getEmojiPackages().get(i).getGuid().equals(packageGuid)) {
                return i;
            }
        }
        return -1;
    }

    private void loadPackages(final EmojiPackageManager.PackageListener event) {
        // StoreHub supplies the package manager to the lambda, which requests the order list;
        // event is passed through and may be null, as the add and remove handlers pass.
        StoreHub.withViewHelper(emojiStore -> requestPackages(event, emojiStore));
    }

    private void requestPackages(final EmojiPackageManager.PackageListener event, EmojiPackageManager emojiStore) {
        emojiStore.loadOrderAsync(new Callback4<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> orderList) {
                onPackagesReceived(orderList);
            }
        }, event);
    }

    private void onPackagesReceived(ArrayList<String> orderList) {
        // The order list becomes a set for the adapter's per-guid lookups. Because views are then
        // touched, the update is posted through BackgroundScheduler.runOnMain.
        final HashSet<String> downloadedGuids = new HashSet<>(orderList);
        BackgroundScheduler.runOnMain(new Runnable() {
            @Override
            public void run() {
                applyDownloadStates(downloadedGuids);
            }
        });
    }

    private void applyDownloadStates(HashSet<String> downloadedGuids) {
        refreshAdapter(downloadedGuids);
    }

    private void refreshAdapter(HashSet<String> downloadedGuids) {
        // Any state other than "2" is reset to "0", and a package that storage reports as
        // "downloading" is then forced to "2". For example, a stored "1" becomes "0", while a "2"
        // stays "2" even when storage has no state.
        for (int i = 0; i < categoryBean.getEmojiPackages().size(); i++) {
            EmojiPackage item = categoryBean.getEmojiPackages().get(i);
            if (item.getDownstate() == null || !item.getDownstate().equals("2")) {
                categoryBean.getEmojiPackages().get(i).setDownstate("0");
            }
            String state = EmojiStorage.getInstance().getPackageDownState(item.getGuid());
            if (state != null && state.equals("downloading")) {
                item.setDownstate("2");
            }
        }
        // The first call creates the adapter around categoryBean and expands group 0 so packages
        // show; later calls only swap the downloaded set and redraw.
        if (adapter == null) {
            // 初始化
            ArrayList<PackageCategoryBean> categoryBeans = new ArrayList<>(1);
            categoryBeans.add(categoryBean);
            adapter = new PackageListAdapter(this, categoryBeans, null, adapterListener);
            adapter.setDownloadedGuids(downloadedGuids);
            listView.setAdapter(adapter);
            listView.expandGroup(0);   // 展开
        } else {
            adapter.setDownloadedGuids(downloadedGuids);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateItemView(final int packageIndex, DownloadTask task, boolean isDownloading, float progress) {
        // Rows outside the visible range have no view to change, so updates for them are skipped.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (getListPosition(packageIndex) == -1) {
            return;
        }
        if (getListPosition(packageIndex) > last || getListPosition(packageIndex) < first) {
            return;
        }
        // The row is looked up by a view id equal to its flat position, then the download button
        // inside it by a fixed id.
        View view = listView.findViewById(getListPosition(packageIndex));
        view = view.findViewById(570425348);
        if (view != null && view instanceof com.ixdetec.bqmmsdk.widget.DownloadButton) {
            if (isDownloading) {
                com.ixdetec.bqmmsdk.widget.DownloadButton button = (com.ixdetec.bqmmsdk.widget.DownloadButton) view;
                button.setProgressVisibility(1);
                // A stored progress of -1, set while the task's progress is still 0, leaves the
                // button's progress value unset. Otherwise the fraction is scaled to a percent, so
                // 0.42 becomes 42.
                if (categoryBean.getEmojiPackages().get(packageIndex).getDownloadpro() != -1) {
                    button.setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(progress * 100));
                    button.setProgressColor(ResourceUtils.getColorOrDefault("bqmm_download_button_progress_color", Color.WHITE));
                    button.setProgressBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_progress_background_color", Color.WHITE));
                }

                // Disabled while downloading and when done; only the failure branch below enables
                // the button again.
                view.setEnabled(false);
                return;
            }
            // Reached only when isDownloading is false, that is for DONE or FAIL calls from the
            // listener; any other state changes nothing.
            if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                //下载完成
                view.setEnabled(false);
                com.ixdetec.bqmmsdk.widget.DownloadButton button = (com.ixdetec.bqmmsdk.widget.DownloadButton) view;
                button.setStateWithValue(DownloadButtonState.Status.IDLE, 0);
                button.setLabel(DownloadButtonState.Status.DOWNLOADED);
                button.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                button.setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                view.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", Color.WHITE));
                button.setProgressVisibility(0);
            } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                //下载失败
                com.ixdetec.bqmmsdk.widget.DownloadButton button = (com.ixdetec.bqmmsdk.widget.DownloadButton) view;
                button.setProgressVisibility(0);
                view.setEnabled(true);
                button.setLabel(DownloadButtonState.Status.DOWNLOAD);
                button.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", 0xff1ac6df));
                button.setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", 0xffbcbcbc));
                view.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", Color.WHITE));
            }
        }
    }

    @Override
    public void onOrderChanged(ArrayList<String> newOrder) {
        // 不进行列表更新
    }

    @Override
    public void onPackageAdded(EmojiPackageInfo2 packageInfo2) {
        // Reloads the order list, with no listener, so the downloaded set passed to the adapter is
        // rebuilt; removal below does the same.
        loadPackages(null);
    }

    @Override
    public void onPackageRemoved(EmojiPackageInfo2 packageInfo2) {
        loadPackages(null);
    }

    public static class DownloadStateListener implements ConfigObserver {

        /**
         * Weak, so the listener held by EmojiManager2 does not keep a finished activity reachable;
         * a cleared reference turns each callback into a no-op.
         */
        public WeakReference<DTStoreAuthorHomepageActivity> activityRef;

        public DownloadStateListener(DTStoreAuthorHomepageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onConfigChanged(DownloadTask task) {
            if (activityRef == null) {
                return;
            }
            DTStoreAuthorHomepageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Nothing is updated before the adapter exists, because categoryBean is shown only
            // after refreshAdapter has run.
            if (activity.adapter != null) {
                int packageIndex = activity.findPackageIndex(task.getEmojiPackage().getGuid());
                if (packageIndex == -1) {
                    return;
                }
                // 正在下载
                if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                    float pro = 0;
                    pro = task.getProgress() / task.getSpeed();
                    // A task progress of 0 is stored as -1, which updateItemView treats as no
                    // progress value to draw.
                    float d = task.getProgress() == 0 ? -1 : pro;
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownloadpro(d);
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownstate("2");
                    updateItemProgress(activity, packageIndex, task, true, d);

                } else if (task.state.equals(DownloadTask.DownloadState.DONE)) { // 下载完成
                    // "1" marks a finished download and "0" a failed one; both reset progress to
                    // -1 and redraw the button as not downloading.
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownstate("1");
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownloadpro(-1f);
                    updateItemProgress(activity, packageIndex, task, false, -1);

                } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) { // 下载失败
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownstate("0");
                    activity.categoryBean.getEmojiPackages().get(packageIndex).setDownloadpro(-1f);
                    updateItemProgress(activity, packageIndex, task, false, -1);
                }
            }
        }

        @Override
        public void update(Observable observable, Object data) {
            // Forwards Observable notifications, together with this listener, to
            // EventObserverHelper.
            EventObserverHelper.dispatchUpdate(this, observable, data);
        }

    }

    /**
     * These static bridges expose an activity instance's private methods and fields to code
     * outside this class.
     */
    public static void updateItemProgress(DTStoreAuthorHomepageActivity activity, int index, DownloadTask task, boolean b, float pro) {
        activity.updateItemView(index, task, b, pro);
    }

    public static int findPackageIndexOf(DTStoreAuthorHomepageActivity activity, String guid) {
        return activity.findPackageIndex(guid);
    }

    public static PackageListAdapter getAdapter(DTStoreAuthorHomepageActivity activity){
        return activity.adapter;
    }
    public static PackageCategoryBean getCategoryBean(DTStoreAuthorHomepageActivity activity){
        return activity.categoryBean;
    }

    public static void loadPackagesFrom(DTStoreAuthorHomepageActivity activity, EmojiPackageManager.PackageListener event) {
        activity.loadPackages(event);
    }

}
