/*
 * Loads an emoji package store and shows it as an expandable list with a banner header and a logo
 * footer. loadAllData fires five independent requests: shop top packages, banner ad, hot-list ad,
 * remaining-list ad and categories. Each nested callback holds the activity weakly, posts to
 * BackgroundScheduler.mainHandler, stores its result and sets its loaded flag. renderIfAllLoaded
 * then renders once all five flags are true, asks the package manager for downloaded ids and
 * builds the adapter with ad rows merged into groups 0 and 1. While resumed, DownloadListener maps
 * download task updates to a category/package pair and redraws that row's button if it is on
 * screen.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;
import com.valnezo.app.scheduler.BackgroundScheduler;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;
import com.ixdetec.bqmmsdk.event.EventType;
import com.ixdetec.bqmmsdk.widget.DownloadButton;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import app.net.ActivityHelper;
import app.net.AdBannerRequest;
import app.net.AdClickHandler;
import app.net.AdContent;
import app.net.AdInfo;
import app.net.AppConfig2;
import app.net.AssetDrawable;
import app.net.BannerInfo;
import app.net.BannerView;
import app.net.BaseResponseListener;
import app.net.Callback4;
import app.net.CategoryApi;
import app.net.ClickHolder;
import app.net.ConfigObserver;
import app.net.ScreenUtils;
import app.net.DownloadButtonState;
import app.net.EmojiBeanMapper;
import app.net.EmojiLoadingView;
import app.net.EmojiManager2;
import app.net.EmojiPackageInfo2;
import app.net.EmojiPackageManager;
import app.net.EmojiStorage;
import app.net.EmoticonPackage;
import app.net.EntranceConfig;
import app.net.ErrorView;
import app.net.EventLogger;
import app.net.EventObserverHelper;
import app.net.HostContext;
import app.net.ImageLoadListener;
import app.net.ListUtils;
import app.net.EmoticonCategory;
import app.net.PackageListAdapter;
import app.net.Promotion;
import app.net.PromotionClient;
import app.net.ResourceUtils;
import app.net.ResponseHandler;
import app.net.ShopPackageListener;
import app.net.StatsLogger;
import app.net.StoreHub;
import app.net.StoreViews;

public class DTStorePackageListActivity extends KJActivity implements ExpandableListView.OnChildClickListener, EmojiPackageManager.PackageListener {
    /**
     * Created on the first populateCategories pass and reused afterwards; DownloadListener ignores
     * updates while it is still null.
     */
    public PackageListAdapter adapter;
    public ExpandableListView listView;
    /**
     * Parallel to categoryEmojis by index: group i of the list shows categories.get(i) with the
     * rows in categoryEmojis.get(i).
     */
    public List<PackageCategoryBean> categories = new ArrayList();
    /**
     * Per-group row holders. Package rows carry the package's index in its category, while ad rows
     * are spliced in between them, so a row index and a package index can differ.
     */
    public ArrayList<List<ClickHolder>> categoryEmojis;
    public ErrorView emptyLayout;
    public EmojiLoadingView failedLayout;
    /**
     * Stays true until the first full render, so onResume does not start the visit timer before
     * renderIfAllLoaded has done so.
     */
    public boolean loading = true;
    /**
     * Each ad slot is a pair: the OverlayItem gives the placement (its position is 1-based), and
     * the AdInfo is the ad content. A slot is used only when both are non-null.
     */
    public OverlayItem bannerAI;
    public AdInfo bannerBI;
    public OverlayItem hotAI;
    public AdInfo hotBI;
    public OverlayItem remainingAI;
    public AdInfo remainingBI;
    public BannerView headerView;
    public View rootView;
    /**
     * Registered with EmojiManager2 in onResume and removed in onPause, so download progress
     * redraws the list only while the screen is in the foreground.
     */
    public ConfigObserver downloadListener = new DownloadListener(this);
    /**
     * Set by ShopDataCallback before shopDataLoaded becomes true; renderIfAllLoaded reads its
     * packages as the banner header's items.
     */
    public AdBannerInfoBean topPackages;
    /**
     * Banners from the "bannerPage" entrance config; when non-null they replace the banner ad
     * request and fill the header's banner slots.
     */
    public Promotion[] banners;
    /**
     * Gate flags for renderIfAllLoaded; each is set to true by its request's callback, on success
     * or on ad failure, and none is reset before a reload.
     */
    public boolean categoriesLoaded = false;
    public boolean shopDataLoaded = false;
    public boolean bannerLoaded = false;
    public boolean hotLoaded = false;
    public boolean remainingLoaded = false;

    /**
     * Static accessors used by the nested static callback classes, which reach the activity only
     * through a WeakReference.
     */
    public static boolean setCategoriesLoaded(DTStorePackageListActivity activity, boolean value) {
        return activity.categoriesLoaded = value;
    }

    public static boolean setShopDataLoaded(DTStorePackageListActivity activity, boolean value) {
        return activity.shopDataLoaded = value;
    }

    public static boolean setBannerLoaded(DTStorePackageListActivity activity, boolean value) {
        return activity.bannerLoaded = value;
    }

    public static boolean setHotLoaded(DTStorePackageListActivity activity, boolean value) {
        return activity.hotLoaded = value;
    }

    public static boolean setRemainingLoaded(DTStorePackageListActivity activity, boolean value) {
        return activity.remainingLoaded = value;
    }

    public static AdInfo setBannerData(DTStorePackageListActivity activity, AdInfo value) {
        return activity.bannerBI = value;
    }

    public static AdInfo setHotData(DTStorePackageListActivity activity, AdInfo value) {
        return activity.hotBI = value;
    }

    public static AdInfo setRemainingData(DTStorePackageListActivity activity, AdInfo value) {
        return activity.remainingBI = value;
    }

    public static AdBannerInfoBean setTopPackages(DTStorePackageListActivity activity, AdBannerInfoBean value) {
        return activity.topPackages = value;
    }

    public static List setCategories(DTStorePackageListActivity activity, List value) {
        return activity.categories = value;
    }

    /**
     * Called by every callback after it sets its flag; the render happens on whichever callback
     * arrives last.
     */
    public static void renderIfReady(DTStorePackageListActivity activity) {
        activity.renderIfAllLoaded();
    }

    public static List getCategories(DTStorePackageListActivity activity) {
        return activity.categories;
    }

    public static ErrorView getEmptyLayout(DTStorePackageListActivity activity) {
        return activity.emptyLayout;
    }

    public static EmojiLoadingView getFailedLayout(DTStorePackageListActivity activity) {
        return activity.failedLayout;
    }

    public static void reportShopLoad(DTStorePackageListActivity activity, boolean status) {
        activity.logShopLoad(status);
    }

    public static PackageListAdapter getAdapter(DTStorePackageListActivity activity) {
        return activity.adapter;
    }

    /**
     * Returns the "category@package" key that DownloadListener splits back into two indices.
     */
    public static String findPackageIndexOf(DTStorePackageListActivity activity, String packageId) {
        return activity.findPackageIndex(packageId);
    }

    /**
     * Entry point for DownloadListener to redraw one package row's download button.
     */
    public static void notifyDownloadChanged(DTStorePackageListActivity activity, int categoryIndex, int packageIndex, DownloadTask task, boolean isDownloading, float progress) {
        activity.updateDownloadButton(categoryIndex, packageIndex, task, isDownloading, progress);
    }

    /**
     * Runs from initWidget once the list, header, footer and status views exist, because the
     * callbacks write into those views.
     */
    private void reload() {
        loadAllData();
    }

    /**
     * Shows the store-open promotion at most once per activity instance, guarded by opened. It is
     * called from renderIfAllLoaded after the first full render.
     */
    public void openStore() {
        if (!this.opened) {
            this.opened = true;
            AppConfig2 config = PromotionClient.getConfig();
            // A missing config or a missing "storePage" entrance both lead to the ad request path
            // below.
            EntranceConfig entrance = config != null ? config.findEntrance("storePage") : null;

            // With an entrance, the configured banner is shown only if it exists and its
            // shouldShow check passes. Its click action runs right away, and the banner is then
            // recorded as shown.
            if (entrance != null) {
                BannerInfo entry = entrance.getBanner(this);
                if (entry != null && entry.shouldShow(this)) {
                    com.valnezo.app.promotion.Promotion action = entry.open;
                    if (action != null) {
                        AdClickHandler.handleClick(this, action, entry.guid, "shop", null, null);
                    }
                    // Recorded even when the banner has no open action, so shouldShow sees it as
                    // displayed next time.
                    entry.recordShown(this);
                }
            } else {
                // Without a configured entrance, the store-open ad is fetched and
                // StoreOpenCallback displays it.
                EventLogger.requestAd(Overlays.ClickItem.STORE_OPEN, new StoreOpenCallback(this));
            }
        }
    }

    /**
     * Set on the first openStore call; later renders, such as after a retry, skip the promotion.
     */
    public boolean opened = false;

    @Override
    public void setRootView() {
        // The created view's tag holds a name-to-id map that initWidget uses to find every child
        // view.
        rootView = StoreViews.createStoreListView(this);
        setContentView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onWeakRefCallback() {
        super.onWeakRefCallback();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The root tag maps view names to ids; the title view carries its own map for the back,
        // settings and title children.
        Map<String, Integer> indices = (Map) rootView.getTag();
        View titleView = findViewById(indices.get("storeListViewTitleView"));
        Map<String, Integer> titleIndices = (Map) titleView.getTag();
        LinearLayout backButton = (LinearLayout) rootView.findViewById(titleIndices.get("titleViewButtonBack"));
        backButton.setClickable(true);
        ImageView settingsButton = (ImageView) rootView.findViewById(titleIndices.get("titleViewImageViewAdd"));
        settingsButton.setClickable(true);
        TextView titleText = (TextView) rootView.findViewById(titleIndices.get("titleViewTextViewText"));
        listView = (ExpandableListView) rootView.findViewById(indices.get("storeListExpandableListView"));
        failedLayout = (EmojiLoadingView) rootView.findViewById(indices.get("storeListFailedlLoadLayout"));
        emptyLayout = (ErrorView) rootView.findViewById(indices.get("storeListEmptyLayout"));

        // The back and settings handlers also queue click events to StoreHub after navigating.
        backButton.setOnClickListener(this::onBackClick);
        settingsButton.setOnClickListener(this::onSettingsClick);
        settingsButton.setVisibility(View.VISIBLE);
        titleText.setText(DownloadButtonState.Values.STORE_TITLE);

        // Retry reruns every request.
        failedLayout.retryButton.setOnClickListener(clickView -> {
            onRetryClick(clickView);
        });

        // Transparent divider and selector, so rows show no separators or press highlight from the
        // list itself.
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        listView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // The header holds the banner carousel filled by renderPackages. Being a list header, it
        // shifts every row's flat position, which getFlatPosition accounts for with its starting
        // offset.
        headerView = new BannerView(this);
        listView.addHeaderView(headerView);
        // The footer is a centred logo 106dp by 14dp with 10dp margins above and below.
        RelativeLayout footerWrap = new RelativeLayout(this);
        footerWrap.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        int footerWidth = ScreenUtils.dpToPx(106.0F);
        int footerHeight = ScreenUtils.dpToPx(14.0F);
        int footerMargin = ScreenUtils.dpToPx(10.0F);
        ImageView logo = new ImageView(this);
        logo.setImageDrawable(AssetDrawable.load(this, "dt_icon_shop_footer.png"));
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(footerWidth, footerHeight);
        layout.alignWithParent = true;
        layout.topMargin = footerMargin;
        layout.bottomMargin = footerMargin;
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        logo.setLayoutParams(layout);
        footerWrap.addView(logo);
        listView.addFooterView(footerWrap);

        listView.setOnChildClickListener(this);
        // Loading starts only after all widgets are wired, since the callbacks show or hide
        // failedLayout and emptyLayout.
        reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityHelper runs after the base onCreate.
        ActivityHelper.setup(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no download updates reach a paused screen.
        EmojiManager2.getInstance().removeObserver(downloadListener);
        // Stops the shop-page visit timer started in onResume or at first render.
        StoreHub.queueRemoveText(EventType.visitTimeOnShopPage.toString());
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is re-added on each resume because onPause removes it.
        EmojiManager2.getInstance().addObserver2(downloadListener);
        // Before the first render, the timer is started by renderIfAllLoaded instead, so it is not
        // counted during loading.
        if (!loading) {
            StoreHub.queueSendText(EventType.visitTimeOnShopPage.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadAllData() {
        // Clears the old categories so a retry starts empty; onCategoriesLoaded replaces or clears
        // the list again.
        categories.clear();
        // Requests the "index" shop data; its success sets topPackages and shopDataLoaded, while a
        // failure shows failedLayout and leaves the flag unset.
        new AdBannerRequest().loadAdBanner("index", new ShopDataCallback(this));
        // Reset so stale config banners from an earlier load are not reused when the config no
        // longer has them.
        banners = null;
        AppConfig2 config = PromotionClient.getConfig();
        if (config != null) {
            EntranceConfig entrance = config.findEntrance("bannerPage");
            if (entrance != null) {
                banners = entrance.banners;
            }
        }

        // Config banners take priority. Only when there are none is a banner ad requested;
        // otherwise the banner slot is marked done right away, with no ad data.
        if (banners == null) {
            EventLogger.requestAd(Overlays.ClickItem.STORE_BANNER, new BannerCallback(this));
        } else {
            // With config banners, renderPackages ignores the ad, so bannerBI is cleared and the
            // flag is set here instead of in a callback.
            bannerBI = null;
            bannerLoaded = true;
            renderIfAllLoaded();
        }

        // Ad requests for the rows merged into group 0 (hot) and group 1 (remaining). Their
        // failures still set the loaded flags, so a missing ad never blocks the render.
        EventLogger.requestAd(Overlays.ClickItem.STORE_LIST_HOT, new HotListCallback(this));
        EventLogger.requestAd(Overlays.ClickItem.STORE_LIST_REMAINING, new RemainingListCallback(this));
        // Categories load last; an empty or null result still counts as loaded and renders an
        // empty list.
        new CategoryApi().loadCategories(new CategoryListCallback(this));
    }

    // Shows the store once every request has reported back.
    private void renderIfAllLoaded() {
        // All five flags must be true. Each callback calls this, so the body runs when the last
        // one reports, and again if any callback fires after that.
        if (categoriesLoaded && bannerLoaded && hotLoaded && remainingLoaded && shopDataLoaded) {
            // Passes this activity as the package listener, so later package adds or removals call
            // back into onPackageAdded and onPackageRemoved.
            requestShopData(this);
            logShopLoad(true);
            failedLayout.setVisibility(View.GONE);
            // Fills the header before the list rows exist, since the rows wait for the
            // asynchronous downloaded-id lookup.
            renderPackages(bannerAI, bannerBI, topPackages.getEmojiPackages());
            emptyLayout.hide();
            // Cleared here so onResume can restart the visit timer on later resumes.
            loading = false;
            StoreHub.queueSendText(EventType.visitTimeOnShopPage.toString());
            // The store-open promotion runs after the store content is visible.
            openStore();
        }
    }

    /**
     * Hands the listener to the package manager obtained through StoreHub. It is null when called
     * from the add and remove callbacks, which only need the download states refreshed.
     */
    private void requestShopData(EmojiPackageManager.PackageListener listener) {
        StoreHub.withViewHelper(helper -> {
            bindLoader(listener, helper);
        });
    }

    private void bindLoader(EmojiPackageManager.PackageListener listener, EmojiPackageManager helper) {
        // loadOrderAsync reports the downloaded package ids, which are turned into a set and
        // applied on the main thread.
        helper.loadOrderAsync(pkgIds -> scheduleDownloadStates(pkgIds), listener);
    }

    private void scheduleDownloadStates(ArrayList<String> downloadedPackageIds) {
        // A HashSet gives the adapter constant-time lookups when it checks whether each row's
        // package is downloaded.
        HashSet<String> packageSet = new HashSet(downloadedPackageIds);
        // The adapter and list are touched only through BackgroundScheduler.runOnMain, because the
        // id callback may arrive on another thread.
        BackgroundScheduler.runOnMain(() -> applyDownloadStates(packageSet));
    }

    private void applyDownloadStates(HashSet<String> packageSet) {
        populateCategories(packageSet);
    }

    private void logShopLoad(boolean status) {
        if (status) {
            StoreHub.queueRemoteText(EventType.loadShopPageSuccess.toString());
        } else {
            StoreHub.queueRemoteText(EventType.loadShopPageFail.toString());
        }
    }

    private void populateCategories(HashSet<String> packageSet) {
        int i;
        // First pass: normalise each package's download state before the adapter reads it.
        for (i = 0; i < categories.size(); i++) {
            PackageCategoryBean category = categories.get(i);
            for (int j = 0; j < category.getEmojiPackages().size(); j++) {
                EmojiPackage pkg = (EmojiPackage) category.getEmojiPackages().get(j);
                // Any state other than "2" is reset to "0". For example, a "1" left by a finished
                // download becomes "0", and the downloaded set passed to the adapter takes over.
                if (pkg.getDownstate() == null || !pkg.getDownstate().equals("2")) {
                    ((EmojiPackage) category.getEmojiPackages().get(j)).setDownstate("0");
                }
                // A package the storage reports as "downloading" is marked "2", the same value
                // DownloadListener sets while a task is in progress.
                String downState = EmojiStorage.getInstance().getPackageDownState(pkg.getGuid());
                if (downState != null && downState.equals("downloading")) {
                    pkg.setDownstate("2");
                }
            }
        }

        // The rows are built only once; later calls, such as after a package is added or removed,
        // just swap the downloaded set and refresh.
        if (adapter == null) {
            categoryEmojis = new ArrayList<>();
            for (i = 0; i < categories.size(); i++) {
                List emojis = new ArrayList();
                categoryEmojis.add(emojis);
                PackageCategoryBean category = categories.get(i);
                for (int j = 0; j < category.getEmojiPackages().size(); j++) {
                    // Package rows store their index within the category, which onChildClick and
                    // updateDownloadButton use to find the package.
                    emojis.add(new ClickHolder(j));
                }
            }
            boolean hasHot = false;
            boolean hasRemaining = false;
            // Ad rows from the "innerStorePage" entrance take priority over the hot and remaining
            // ad requests.
            EntranceConfig entrance = PromotionClient.getConfig() != null ? PromotionClient.getConfig().findEntrance("innerStorePage") : null;
            if (entrance != null) {
                ArrayList<AdContent> contentList = entrance.getContents(this);
                // Iterating backwards keeps config order when entries target the same spot. With
                // two entries at position 1, the last goes in at index 0 first, then the first
                // entry is inserted before it.
                for (i = contentList.size() - 1; i >= 0; i--) {
                    AdContent content = contentList.get(i);
                    int categoryIndex;
                    // "hot" entries go to group 0; any other list name goes to group 1.
                    if (TextUtils.equals(content.listName, "hot")) {
                        hasHot = true;
                        categoryIndex = 0;
                    } else {
                        hasRemaining = true;
                        categoryIndex = 1;
                    }
                    // Skipped when there are too few categories for the target group, so an ad
                    // never creates a group.
                    if (categoryIndex < categoryEmojis.size()) {
                        List items = categoryEmojis.get(categoryIndex);
                        int pos = content.position;
                        // Converts the 1-based position to an index clamped to the row count. With
                        // 5 rows, position 3 gives index 2, position 9 gives 5 (appended), and
                        // position 0 or below gives 0.
                        pos = pos <= 0 ? 0 : (pos <= items.size() ? content.position - 1 : items.size());
                        items.add(pos, new ClickHolder(content));
                    }
                }
            }

            // Fallback hot ad, used only when the config gave no hot rows and both halves of the
            // hot ad arrived.
            if (!hasHot && categoryEmojis.size() > 0 && hotBI != null && hotAI != null) {
                List items = categoryEmojis.get(0);
                ListUtils.insertClamped(hotAI.position - 1, items, new ClickHolder(hotAI, hotBI));
            }
            // Same fallback for group 1; it needs at least two categories.
            if (!hasRemaining && categoryEmojis.size() > 1 && remainingBI != null && remainingAI != null) {
                List items = categoryEmojis.get(1);
                ListUtils.insertClamped(remainingAI.position - 1, items, new ClickHolder(remainingAI, remainingBI));
            }
            // ShopPackageListener lets the adapter report row actions back to this activity.
            adapter = new PackageListAdapter(this, categories, categoryEmojis, new ShopPackageListener(this));
            adapter.setDownloadedGuids(packageSet);
            listView.setAdapter(adapter);
            // Expands every group so the list opens with all packages visible.
            for (i = 0; i < categories.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            // Refresh path: row layout is unchanged, and only the download marks are redrawn.
            adapter.setDownloadedGuids(packageSet);
            adapter.notifyDataSetChanged();
        }
    }

    // Returns "category@package" for the package with the given guid, or null.
    private String findPackageIndex(String packageGuid) {
        // Scans categories in order and returns the first match. For example, a guid found at
        // category 1, package 3 gives "1@3"; an unknown guid gives null and the update is ignored.
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getEmojiPackages().size(); j++) {
                if (((EmojiPackage) categories.get(i).getEmojiPackages().get(j)).getGuid().equals(packageGuid)) {
                    return i + "@" + j;
                }
            }
        }
        return null;
    }

    /**
     * Left empty; the downloaded ids arrive through the loadOrderAsync callback instead.
     */
    @Override
    public void onOrderChanged(ArrayList<String> downloadedPackageIds) {
    }

    @Override
    public void onPackageAdded(EmojiPackageInfo2 emojiPackage) {
        // Both package events rerun the downloaded-id lookup, and populateCategories then
        // refreshes the existing adapter.
        requestShopData(null);
    }

    @Override
    public void onPackageRemoved(EmojiPackageInfo2 emojiPackage) {
        requestShopData(null);
    }

    private void renderPackages(OverlayItem bannerAI2, AdInfo bannerBI2, List<EmojiPackage> topEmojis) {
        // The destroyed check runs only on API 17 and later, where isDestroyed exists; older
        // devices always render.
        if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
            ArrayList<BannerView.BannerItem> bannerItems = new ArrayList<>();
            // Top shop packages form the base banner list; banners or ads are then inserted into
            // it.
            for (EmojiPackage pkg : topEmojis) {
                bannerItems.add(new BannerView.BannerItem(pkg));
            }
            int bannerCount = 1;
            int bannerStart = -1;
            // Config banners go in at the front in order. For example, 3 banners followed by
            // packages p0 and p1 give [b0, b1, b2, p0, p1], with start 0 and count 3.
            if (banners != null) {
                for (int i = 0; i < banners.length; i++) {
                    bannerItems.add(i, new BannerView.BannerItem(banners[i]));
                }
                bannerStart = 0;
                bannerCount = banners.length;
            } else if (bannerAI2 != null && bannerBI2 != null) {
                // A single banner ad is inserted at its clamped 1-based position, and the start is
                // the index insertClamped reports.
                bannerStart = ListUtils.insertClamped(bannerAI2.position - 1, bannerItems, new BannerView.BannerItem(bannerAI2, bannerBI2));
                bannerCount = 1;
            } else {
                // With no banners and no ad, a start of -1 and a count of 0 tell the header there
                // are no banner slots.
                bannerCount = 0;
                bannerStart = -1;
            }
            headerView.setBanners(bannerItems, bannerCount, bannerStart);
        }
    }

    // Maps a group/child pair to its flat list position, counting the leading rows and each group row.
    private int getFlatPosition(int groupPosition, int childPosition) {
        // Starts at 2 for the leading rows. Each earlier group adds its group row and its
        // children. For example, group 1, child 0, with 4 children in group 0, gives 2 + 1 + 4 + 0
        // = 7.
        int flatPosition = 2;
        for (int i = 0; i < groupPosition; i++) {
            flatPosition++;
            // A child count of -1 from the adapter makes the whole lookup return -1, which callers
            // treat as no position.
            if (adapter.getChildrenCount(i) == -1) {
                return -1;
            }
            flatPosition += adapter.getChildrenCount(i);
        }
        return flatPosition + childPosition;
    }

    private void updateDownloadButton(int categoryIndex, int packageIndex, DownloadTask task, boolean isDownloading, float progress) {
        View btnLayout;
        // Only rows between the first and last visible positions have views that can be updated.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        // Stops early when the group position cannot be resolved.
        if (getFlatPosition(categoryIndex, packageIndex) == -1) {
            return;
        }

        // Finds the row showing this package, because ad rows inserted before it shift its row
        // index away from packageIndex.
        List<ClickHolder> items = categoryEmojis.get(categoryIndex);
        int itemIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).number != null && items.get(i).number.intValue() == packageIndex) {
                itemIndex = i;
                break;
            }
        }

        // Rows off screen have no view. Their new state is already stored on the EmojiPackage and
        // appears when the row is next bound.
        if (itemIndex == -1 || getFlatPosition(categoryIndex, itemIndex) > lastPosition || getFlatPosition(categoryIndex, itemIndex) < firstPosition) {
            return;
        }

        // The row is looked up by its flat position, then the download button inside it by its
        // fixed id.
        btnLayout = listView.findViewById(getFlatPosition(categoryIndex, itemIndex)).findViewById(570425348);
        if (btnLayout instanceof DownloadButton) {
            // While downloading, the button is disabled and its progress shown. The percentage is
            // drawn only when the stored progress is not -1, so a task with zero progress shows
            // the bar without a value.
            if (isDownloading) {
                ((DownloadButton) btnLayout).setProgressVisibility(1);
                // A progress of 0.42 is drawn as 42.
                if (((EmojiPackage) categories.get(categoryIndex).getEmojiPackages().get(packageIndex)).getDownloadpro() != -1.0F) {
                    ((DownloadButton) btnLayout).setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(progress * 100.0F));
                    ((DownloadButton) btnLayout).setProgressColor(ResourceUtils.getColorOrDefault("bqmm_download_button_progress_color", -1));
                    ((DownloadButton) btnLayout).setProgressBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_progress_background_color", -1));
                }
                btnLayout.setEnabled(false);
            } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                // A finished download leaves the button disabled with the downloaded label and
                // colours, and hides its progress.
                btnLayout.setEnabled(false);
                ((DownloadButton) btnLayout).setStateWithValue(DownloadButtonState.Status.IDLE, 0.0F);
                ((DownloadButton) btnLayout).setLabel(DownloadButtonState.Status.DOWNLOADED);
                ((DownloadButton) btnLayout).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
                ((DownloadButton) btnLayout).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
                btnLayout.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
                ((DownloadButton) btnLayout).setProgressVisibility(0);
            } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                ((DownloadButton) btnLayout).setProgressVisibility(0);
                // A failed download re-enables the button with the download label so the user can
                // try again.
                btnLayout.setEnabled(true);
                ((DownloadButton) btnLayout).setLabel(DownloadButtonState.Status.DOWNLOAD);
                ((DownloadButton) btnLayout).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                ((DownloadButton) btnLayout).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
                btnLayout.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
            }
        }
    }

    /**
     * Receives the shop "index" data. A failure shows the failed screen without setting
     * shopDataLoaded, so the store cannot render until a retry succeeds.
     */
    public static class ShopDataCallback extends BaseResponseListener<EmoticonPackage> {
        public final WeakReference<DTStorePackageListActivity> activityRef;

        public ShopDataCallback(DTStorePackageListActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onError(int errorCode, String message) {
            // Both outcomes are posted to BackgroundScheduler.mainHandler before touching views or
            // activity fields.
            BackgroundScheduler.mainHandler.post(() -> onShopDataFailed());
        }

        @Override
        public void onData(EmoticonPackage data, long timestamp) {
            BackgroundScheduler.mainHandler.post(() -> onShopDataLoaded(data));
        }

        private void onShopDataFailed() {
            // Does nothing if the activity was collected or is finishing, because the request can
            // outlive the screen.
            DTStorePackageListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                getEmptyLayout(activity).hide();
                getFailedLayout(activity).setVisibility(View.VISIBLE);
            }
        }

        private void onShopDataLoaded(EmoticonPackage data) {
            DTStorePackageListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // topPackages is set before the flag so that renderIfAllLoaded can read its
                // packages.
                setTopPackages(activity, EmojiBeanMapper.toAdBanner(activity, data));
                setShopDataLoaded(activity, true);
                renderIfReady(activity);
            }
        }
    }

    /**
     * Receives the category list. A failure shows the failed screen and logs a failed shop load.
     */
    public static class CategoryListCallback extends ResponseHandler<List<EmoticonCategory>> {
        public final WeakReference<DTStorePackageListActivity> activityRef;

        public CategoryListCallback(DTStorePackageListActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onError(int errorCode, String message) {
            // The error is logged on the calling thread; the UI change is posted.
            StatsLogger.log("errorcode =" + errorCode + " " + message + " when getCategoryList");
            BackgroundScheduler.mainHandler.post(() -> onCategoriesFailed());
        }

        @Override
        public void onData(Object categories, long timestamp) {
            // The untyped result is cast to the category list on the main thread.
            BackgroundScheduler.mainHandler.post(() -> onCategoriesLoaded((List<EmoticonCategory>) categories));
        }

        private void onCategoriesFailed() {
            DTStorePackageListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                getEmptyLayout(activity).hide();
                getFailedLayout(activity).setVisibility(View.VISIBLE);
                reportShopLoad(activity, false);
            }
        }

        private void onCategoriesLoaded(List<EmoticonCategory> categories) {
            DTStorePackageListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The current list is emptied first, so an empty or null result leaves no stale
                // categories.
                getCategories(activity).clear();
                // Both branches mark categories as loaded; only a non-empty result replaces the
                // list with mapped category beans.
                if (categories != null && categories.size() > 0) {
                    setCategories(activity, EmojiBeanMapper.toPackageCategories(activity, categories));
                    setCategoriesLoaded(activity, true);
                    renderIfReady(activity);
                } else {
                    setCategoriesLoaded(activity, true);
                    renderIfReady(activity);
                }
            }
        }
    }

    /**
     * Banner ad result. Success stores the placement and ad, failure clears the ad, and either way
     * the banner flag is set.
     */
    public static class BannerCallback extends ActivityHolder implements ImageLoadListener {
        public BannerCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.w("ValnezoStore", "GAI error " + errorCode + " " + message);
            BackgroundScheduler.mainHandler.post(() -> onBannerFailed());
        }

        @Override
        public void onResult(AdInfo data, OverlayItem config) {
            BackgroundScheduler.mainHandler.post(() -> onBannerLoaded(config, data));
        }

        private void onBannerFailed() {
            runOnActivity(activity -> {
                // A failed banner ad still lets the store render; renderPackages then adds no
                // banner slot.
                setBannerData(activity, null);
                setBannerLoaded(activity, true);
                renderIfReady(activity);
            });
        }

        private void onBannerLoaded(OverlayItem config, AdInfo data) {
            runOnActivity(activity -> {
                // The placement is written straight to the field because it has no static setter.
                activity.bannerAI = config;
                setBannerData(activity, data);
                setBannerLoaded(activity, true);
                renderIfReady(activity);
            });
        }
    }

    /**
     * Hot-list ad result for group 0, handled the same way as the banner ad.
     */
    public static class HotListCallback extends ActivityHolder implements ImageLoadListener {
        public HotListCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.w("ValnezoStore", "GAI error " + errorCode + " " + message);
            BackgroundScheduler.mainHandler.post(() -> onHotFailed());
        }

        @Override
        public void onResult(AdInfo data, OverlayItem config) {
            BackgroundScheduler.mainHandler.post(() -> onHotLoaded(config, data));
        }

        private void onHotFailed() {
            runOnActivity(activity -> {
                // Clearing the ad data makes populateCategories skip the hot fallback row.
                setHotData(activity, null);
                setHotLoaded(activity, true);
                renderIfReady(activity);
            });
        }

        private void onHotLoaded(OverlayItem config, AdInfo data) {
            runOnActivity(activity -> {
                activity.hotAI = config;
                setHotData(activity, data);
                setHotLoaded(activity, true);
                renderIfReady(activity);
            });
        }
    }

    /**
     * Remaining-list ad result for group 1, handled the same way.
     */
    public static class RemainingListCallback extends ActivityHolder implements ImageLoadListener {
        public RemainingListCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.w("ValnezoStore", "GAI error " + errorCode + " " + message);
            BackgroundScheduler.mainHandler.post(() -> onRemainingFailed());
        }

        @Override
        public void onResult(AdInfo data, OverlayItem config) {
            BackgroundScheduler.mainHandler.post(() -> onRemainingLoaded(config, data));
        }

        private void onRemainingFailed() {
            runOnActivity(activity -> {
                // Clearing the ad data makes populateCategories skip the remaining fallback row.
                setRemainingData(activity, null);
                setRemainingLoaded(activity, true);
                renderIfReady(activity);
            });
        }

        private void onRemainingLoaded(OverlayItem config, AdInfo data) {
            runOnActivity(activity -> {
                activity.remainingAI = config;
                setRemainingData(activity, data);
                setRemainingLoaded(activity, true);
                renderIfReady(activity);
            });
        }
    }

    /**
     * Store-open ad result from openStore. Errors are ignored, and success shows the ad in a
     * HostContext built around this activity.
     */
    public static class StoreOpenCallback extends ActivityHolder implements ImageLoadListener {
        public StoreOpenCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        /**
         * Left empty: a missing store-open ad leaves the store unchanged.
         */
        @Override
        public void onError(int errorCode, String message) {
        }

        @Override
        public void onResult(AdInfo data, OverlayItem config) {
            BackgroundScheduler.mainHandler.post(() -> openStorePackage(config, data));
        }

        private void openStorePackage(OverlayItem config, AdInfo data) {
            runOnActivity(activity -> {
                try {
                    // Exceptions from showing the ad are caught and printed so they cannot crash
                    // the store screen.
                    EventLogger.show(new HostContext(activity, null, null, null, null, null, config, data, Overlays.ClickItem.STORE_OPEN));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Turns download task changes into package state updates and button redraws. It holds the
     * activity weakly so that registration with EmojiManager2 does not keep it alive.
     */
    public static class DownloadListener implements ConfigObserver {
        public final WeakReference<DTStorePackageListActivity> activityRef;

        public DownloadListener(DTStorePackageListActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void update(Observable o, Object arg) {
            // Observable updates are handed to EventObserverHelper, which is expected to call
            // onConfigChanged.
            EventObserverHelper.dispatchUpdate(this, o, arg);
        }

        @Override
        public void onConfigChanged(DownloadTask task) {
            DTStorePackageListActivity activity = activityRef.get();
            // Updates before the adapter exists are dropped; populateCategories later reads the
            // state from EmojiStorage instead.
            if (activity != null && getAdapter(activity) != null) {
                String packageIndex = findPackageIndexOf(activity, task.getEmojiPackage().getGuid());
                if (packageIndex != null) {
                    // Splits the "category@package" key; "1@3" gives category 1 and package 3.
                    int categoryIndex = Integer.valueOf(packageIndex.split("@")[0]);
                    int packageIndex2 = Integer.valueOf(packageIndex.split("@")[1]);
                    boolean isDownloading = false;

                    // Each state writes the package's download state and progress first, then
                    // redraws the button, so a row bound later shows the same state.
                    if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                        float downloadProgress = 0.0F;
                        isDownloading = true;
                        // Progress is computed as getProgress divided by getSpeed, and -1 is
                        // stored instead when getProgress is zero.
                        float progress = task.getProgress() / task.getSpeed();
                        if (task.getProgress() != 0.0F) {
                            downloadProgress = progress;
                        } else {
                            downloadProgress = -1.0F;
                        }
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownloadpro(downloadProgress);
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownstate("2");
                        // Marked "2" so that populateCategories keeps the downloading state if the
                        // list is rebuilt mid-download.
                        notifyDownloadChanged(activity, categoryIndex, packageIndex2, task, isDownloading, downloadProgress);
                    } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownstate("1");
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownloadpro(-1.0F);
                        // "1" with progress -1 marks a finished package, and the button switches
                        // to its downloaded look.
                        notifyDownloadChanged(activity, categoryIndex, packageIndex2, task, isDownloading, -1.0F);
                    } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownstate("0");
                        ((EmojiPackage) ((PackageCategoryBean) getCategories(activity).get(categoryIndex)).getEmojiPackages().get(packageIndex2)).setDownloadpro(-1.0F);
                        // "0" with progress -1 returns the package to not downloaded, and the
                        // button is re-enabled.
                        notifyDownloadChanged(activity, categoryIndex, packageIndex2, task, isDownloading, -1.0F);
                    }
                }
            }
        }
    }

    /**
     * Base class for the ad callbacks: a weak reference to the activity plus a guarded way to run
     * code on it.
     */
    public static class ActivityHolder {
        public final WeakReference<DTStorePackageListActivity> activityRef;

        public void runOnActivity(Callback4<DTStorePackageListActivity> action) {
            DTStorePackageListActivity activity = activityRef.get();
            // The action is skipped if the activity was collected or is finishing, so late ad
            // results never touch a closing screen.
            if (activity != null && !activity.isFinishing()) {
                action.accept(activity);
            }
        }

        public ActivityHolder(DTStorePackageListActivity activity) {
            activityRef = new WeakReference(activity);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Ad rows have no package index and open no package.
        ClickHolder holder = categoryEmojis.get(groupPosition).get(childPosition);
        if (holder.number == null) {
            return false;
        }
        Intent intent = new Intent(this, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // Passes the package itself, chosen by the row's stored index, to the detail screen under
        // the "EmojiPackages" key.
        bundle.putSerializable("EmojiPackages", (Serializable) categories.get(groupPosition).getEmojiPackages().get(holder.number.intValue()));
        intent.putExtras(bundle);
        launchActivity(this, intent);
        // Returns false after launching the detail screen, so the click is not reported as
        // consumed.
        return false;
    }

    private void onBackClick(View view) {
        onBackPressed();
        // The click event is queued after navigating back.
        StoreHub.queueRemoteText(EventType.clickBackButtonOnShopPage.toString());
    }

    private void onSettingsClick(View view) {
        showActivity(activity, DTStorePackageSettingActivity.class);
        StoreHub.queueRemoteText(EventType.clickSettingButtonOnShopPage.toString());
    }

    private void onRetryClick(View view) {
        // The empty layout is set to its state 2 while every request is rerun; the failed screen
        // is hidden until a callback fails again.
        emptyLayout.setState(2);
        loadAllData();
        failedLayout.setVisibility(View.GONE);
    }
}
