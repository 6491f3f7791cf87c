/*
 * Shows the detail screen for an emoji in one of four modes picked from the launch intent: a
 * sticker with its package, a GIF, a web page or a video. setRootView reads the extras, picks the
 * mode and builds either a VideoDetailView or the shared EmojiDetailView. initWidget then wires
 * the chosen mode. In sticker mode it loads the package either by a local lookup followed by a
 * GUID search or by a network fetch, and refreshView draws the result. onResume and onPause attach
 * and detach a download observer for stickers and pause or resume the WebView for web pages. The
 * static methods at the end read and write fields, and call private methods, on a given activity
 * instance.
 */
package com.valnezo.store.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.widget.EmojiTextView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.net.NetworkChecker;
import app.net.EmojiVideoListener;
import app.net.DownloadButtonState;
import app.net.EmojiDetailCallback;
import app.net.BackClickListener;
import app.net.EmojiDetailClickListener;
import app.net.EmojiDetailCallback2;
import app.net.DownloadClickListener;
import app.net.EmojiDetailView;
import app.net.ConfigObserver;
import app.net.PackageDetailCallback;
import app.net.VideoDetailView;
import app.net.EmojiStorage;
import app.net.EmojiInfoFetcher;
import app.net.ResourceUtils;
import app.net.EmojiListFetcher;
import app.net.EmojiManager2;
import app.net.EmojiRepository;
import app.net.ActivityHelper;
import app.net.ScreenUtils;
import app.net.ImageLoader3;
import app.net.PackageFinder;
import app.net.StoreHub;
import app.net.EmojiDownloadObserver;
import app.net.EmojiVideoEventReporter;

public class DTStoreEmojiDetailActivity extends KJActivity {

    /**
     * Display mode chosen once in setRootView; initWidget, onPause, onResume and onDestroy all
     * branch on it.
     */
    public enum DisplayType {
        STICKER, GIF, WEB, VIDEO
    }

    /**
     * Stays null when no usable extra is present; initWidget then wires only the back button.
     */
    public DisplayType displayType;

    /**
     * Null in VIDEO mode, because setRootView never builds it there. Every use of it is guarded by
     * a non-video mode check.
     */
    public EmojiDetailView contentView;
    /**
     * These views are aliased from contentView only in initWidget's STICKER branch and stay null
     * in other modes. refreshView, showError and markDownloaded must therefore run only in sticker
     * mode.
     */
    public ImageView coverView;
    public TextView nameView;
    public TextView introView;
    public EmojiTextView recommendList;
    public ImageView promotionView;
    public DownloadButton downloadButton;
    public RelativeLayout mainLayout;
    public RelativeLayout errorLayout;
    public ProgressBar progressBar;
    /**
     * Added to EmojiManager2 in onResume and removed in onPause, so it is registered only while a
     * sticker screen is in the foreground.
     */
    public ConfigObserver stateListener = new EmojiDownloadObserver(this);

    public Emoji       currentEmoji;
    /**
     * Assigned in initData; initWidget's sticker branch calls findEmojisByCode on it, so it must
     * be set before that runs.
     */
    public EmojiRepository emojiManager;

    public String      emojiCode;
    /**
     * The "" defaults are replaced in setRootView by getStringExtra, which yields null for an
     * absent extra. Callers test these values with TextUtils.isEmpty, which treats null and ""
     * alike.
     */
    public String      gifUrl       = "";
    public String      gifId        = "";
    public String      url          = "";
    public String      sessionId;
    public EmojiPackage emojiPackage;
    /**
     * Replaced wholesale through setEmojis rather than filled in place.
     */
    public List<Emoji> emojis       = new ArrayList<Emoji>();

    @Override
    public void setRootView() {
        // Mode precedence: a non-empty emoji code gives STICKER, a video URL overrides it to
        // VIDEO, and otherwise a non-empty url overrides it to WEB. With none of those, a
        // non-empty gif URL gives GIF. If none are present, displayType stays null.
        emojiCode = getIntent().getStringExtra("Emoji_Detail_Code");
        gifUrl = getIntent().getStringExtra("gif_url");
        url = getIntent().getStringExtra("url");
        gifId = getIntent().getStringExtra("gif_id");
        String videoUrl = getIntent().getStringExtra("video_url");
        sessionId = getIntent().getStringExtra("session_id");
        // The detail event is queued as soon as a code is present, even when a video URL later
        // switches the mode to VIDEO.
        if (!TextUtils.isEmpty(emojiCode)) {
            displayType = DisplayType.STICKER;
            BQMMEventParam eventParam = new BQMMEventParam();
            eventParam.setEmojiCode(emojiCode);
            StoreHub.queueEvent("emojiDetail", eventParam);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            displayType = DisplayType.VIDEO;
            // Missing size extras default to -1 and a missing progress extra defaults to 0, so
            // playback starts at the beginning.
            int videoWidth = getIntent().getIntExtra("video_width", -1);
            int videoHeight = getIntent().getIntExtra("video_height", -1);
            String videoTitle = getIntent().getStringExtra("video_title");
            boolean isEnteringFullscreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int savedVideoProgress = getIntent().getIntExtra("saved_video_progress", 0);
            String videoUrlDetail = getIntent().getStringExtra("video_detail_url");

            VideoDetailView videoView = new VideoDetailView(this, videoWidth, videoHeight, videoTitle, new EmojiVideoEventReporter(this, videoUrl, isEnteringFullscreen));
            // Fullscreen is entered before the view is attached and before play starts.
            if (isEnteringFullscreen) {
                videoView.enterFullscreen();
            }
            setContentView(videoView);
            videoView.play(videoUrl, savedVideoProgress);
            // With no detail URL the detail button is hidden, since it would have nothing to open.
            if (videoUrlDetail == null || videoUrlDetail.isEmpty()) {
                videoView.hideDetailButton();
            }
            videoView.setListener(new EmojiVideoListener(this, videoView, videoWidth, videoHeight, videoUrl, isEnteringFullscreen, videoUrlDetail));
        } else {
            if (!TextUtils.isEmpty(url)) {
                displayType = DisplayType.WEB;
            } else if (displayType == null && !TextUtils.isEmpty(gifUrl)) {
                displayType = DisplayType.GIF;
            }
            // Every non-video mode shares this view, including the case where displayType is null.
            contentView = new EmojiDetailView(this);
            setContentView(contentView);
        }
    }

    @Override
    public void initData() {
        emojiManager = EmojiRepository.getInstance();
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // VIDEO mode has no contentView, so returning here avoids touching a null view.
        if (displayType == DisplayType.VIDEO) {
            return;
        }
        // The header view's tag holds a map from names to view ids. The back button is found by
        // the id stored under "titleViewButtonBack".
        Map<String, Integer> metrics = (Map<String, Integer>) contentView.headerView.getTag();
        LinearLayout backButton = (LinearLayout) contentView.findViewById(metrics.get("titleViewButtonBack"));
        backButton.setClickable(true);
        backButton.setOnClickListener(new BackClickListener(this));
        if (displayType == DisplayType.WEB) {
            contentView.webView.setVisibility(View.VISIBLE);
            contentView.webView.loadUrl(url);
        } else if (displayType == DisplayType.STICKER) {
            coverView = contentView.packageIcon;
            nameView = contentView.titleView;
            introView = contentView.subtitleView;
            recommendList = contentView.emojiText;
            promotionView = contentView.newBadge;
            downloadButton = contentView.downloadButton;
            mainLayout = contentView.downloadPanel;
            errorLayout = contentView.errorPanel;
            progressBar = contentView.loadingProgress;
            // The spinner is shown before loading starts.
            progressBar.setVisibility(View.VISIBLE);

            // Example: if the code matches local emojis and the first one has package id "p1", the
            // package is loaded by GUID "p1" and no network fetch is made. If there is no match,
            // or the first match has an empty package id, the package info is fetched by code
            // instead.
            boolean shouldFetch = true;
            List<Emoji> matchingEmojis = emojiManager.findEmojisByCode(emojiCode);
            if (matchingEmojis != null && matchingEmojis.size() > 0) {
                currentEmoji = matchingEmojis.get(0);
                if (currentEmoji != null && !TextUtils.isEmpty(currentEmoji.getPackageId())) {
                    loadPackageByGuid(currentEmoji.getPackageId());
                    shouldFetch = false;
                }
            }
            if (shouldFetch) {
                fetchEmojiPackage(emojiCode);
            }
            contentView.bottomBar.setOnClickListener(new EmojiDetailClickListener(this));
            // Draws straight away with isStartupLoad true. Unless a load has already set
            // emojiPackage, only the recommended emoji appears and the package views stay hidden.
            refreshView(true);
        } else if (displayType == DisplayType.GIF) {
            // INVISIBLE rather than GONE keeps the layout's space while the GIF is drawn into
            // emojiText.
            contentView.contentLayout.setVisibility(View.INVISIBLE);
            showGifImage(gifUrl);
        }
    }

    private void loadPackageByGuid(String packageId) {
        PackageFinder.findByGUID(this, packageId, new EmojiDetailCallback(this));
    }

    /**
     * With a package present, isStartupLoad true shows a disabled DOWNLOADED button. With false,
     * the stored download state decides: "downloading" shows a disabled progress label, and
     * anything else, including null, shows an enabled DOWNLOAD button with a click listener.
     */
    private void refreshView(boolean isStartupLoad) {
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // Without a package, the cover, name and intro are removed, and the button is made
        // INVISIBLE so its space is kept. Only the recommended emoji is drawn.
        if (emojiPackage == null) {
            coverView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            introView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.INVISIBLE);
            showRecommendList(emojiCode);
            return;
        }
        coverView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);

        if (!isStartupLoad) {
            String downloadState = EmojiStorage.getInstance().getPackageDownState(emojiPackage.getGuid());
            if (downloadState != null && downloadState.equals("downloading")) {
                downloadButton.setEnabled(false);
                downloadButton.setProgressVisibility(1);
                downloadButton.setLabel(DownloadButtonState.Status.PROGRESS);
            } else {
                downloadButton.setLabel(DownloadButtonState.Status.DOWNLOAD);
                downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                downloadButton.setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
                downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
                downloadButton.setClickable(true);
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(new DownloadClickListener(this));
            }
        } else {
            downloadButton.setEnabled(false);
            downloadButton.setProgressVisibility(0);
            downloadButton.setLabel(DownloadButtonState.Status.DOWNLOADED);
            downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
            downloadButton.setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
            downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
        }

        // isDestroyed exists only from API 17. On a destroyed activity the image load and text
        // updates are skipped, while the button state above has already been set.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        ImageLoader3.createTarget(coverView).placeholder("bqmm_ui_image_bg").load(emojiPackage.getCover());
        nameView.setText(emojiPackage.getName());
        introView.setText(emojiPackage.getIntro());
        // Promotion 1 shows the badge and 0 hides it; any other value leaves its visibility
        // unchanged.
        if (emojiPackage.getPromotion() == 1) {
            promotionView.setVisibility(View.VISIBLE);
        } else if (emojiPackage.getPromotion() == 0) {
            promotionView.setVisibility(View.GONE);
        }
        showRecommendList(emojiCode);
    }

    /**
     * Resets the button to a disabled DOWNLOADED look with progress hidden.
     */
    private void markDownloaded() {
        downloadButton.setStateWithValue(DownloadButtonState.Status.IDLE, 0.0f);
        downloadButton.setLabel(DownloadButtonState.Status.DOWNLOADED);
        downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
        downloadButton.setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
        downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
        downloadButton.setProgressVisibility(0);
        downloadButton.setEnabled(false);
        // Setting downstate to "1" stops onResume from rechecking the repository and calling this
        // again.
        emojiPackage.setDownstate("1");
    }

    private void fetchEmojiPackage(String emojiCode) {
        // When offline, the recommended emoji is drawn from the field code and the error panel
        // replaces the main panel. When online, the package info is fetched by the code passed in.
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            showRecommendList(this.emojiCode);
            showError();
        } else {
            new EmojiInfoFetcher().fetch(emojiCode, new EmojiDetailCallback2(this));
        }
    }

    private void showRecommendList(String emojiCode) {
        // Builds face content of the form [[code, "2"]]: one entry that pairs the code with "2".
        JSONArray content = new JSONArray();
        JSONArray item = new JSONArray();
        item.put(emojiCode);
        item.put("2");
        content.put(item);
        recommendList.setFaceContent(content);
        // The emoji is drawn with a 120 dp size, converted to pixels for the current screen.
        recommendList.setBigEmojiSize(ScreenUtils.dpToPx(120.0f));
    }

    private void showGifImage(String url) {
        // The GIF is bounded by a 120 dp square, using gifId from the intent together with the
        // given URL.
        int maxDim = ScreenUtils.dpToPx(120.0f);
        contentView.emojiText.setWebSticker(gifId, url, maxDim, maxDim, 1);
    }

    private void fetchEmojiList(String code) {
        // Reached only through invokeFetchEmojiList; the result goes to a PackageDetailCallback
        // bound to this activity.
        new EmojiListFetcher().fetch(code, new PackageDetailCallback(this));
    }

    private void showError() {
        // Swaps the main panel for the error panel; refreshView swaps them back.
        mainLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity is set up first.
        ActivityHelper.setup(this);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy only in WEB mode, the only mode that
        // loads it.
        if (displayType == DisplayType.WEB) {
            contentView.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // WebView.pauseTimers pauses timers for every WebView in the process, so resumeTimers in
        // onResume must balance it.
        if (displayType == DisplayType.STICKER) {
            EmojiManager2.getInstance().removeObserver(stateListener);
        } else if (displayType == DisplayType.WEB) {
            contentView.webView.onPause();
            contentView.webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is re-attached first. Then, if the package is known but not marked
        // downloaded, the repository is checked by GUID, and any match marks it downloaded. This
        // catches a download that finished while the screen was paused.
        if (displayType == DisplayType.STICKER) {
            EmojiManager2.getInstance().addObserver2(stateListener);
            if (emojiPackage != null && !TextUtils.equals(emojiPackage.getDownstate(), "1")) {
                List<EmojiPackage> downloadedPackages = EmojiRepository.getInstance().findPackagesByGuid(emojiPackage.getGuid());
                if (downloadedPackages != null && downloadedPackages.size() > 0) {
                    markDownloaded();
                }
            }
        } else if (displayType == DisplayType.WEB) {
            contentView.webView.resumeTimers();
            contentView.webView.onResume();
        }
    }

    /**
     * These static accessors let code given only an activity instance read or set its fields and
     * call its private methods. Each setter returns the value it stored.
     */
    public static Emoji setCurrentEmoji(DTStoreEmojiDetailActivity detailActivity, Emoji emoji) {
        detailActivity.currentEmoji = emoji;
        return emoji;
    }

    public static EmojiPackage getEmojiPackage(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.emojiPackage;
    }

    public static List setEmojis(DTStoreEmojiDetailActivity detailActivity, List list) {
        detailActivity.emojis = list;
        return list;
    }

    public static EmojiPackage setEmojiPackage(DTStoreEmojiDetailActivity detailActivity, EmojiPackage emojiPackage) {
        detailActivity.emojiPackage = emojiPackage;
        return emojiPackage;
    }

    public static void invokeShowRecommend(DTStoreEmojiDetailActivity detailActivity, String emojiCode) {
        detailActivity.showRecommendList(emojiCode);
    }

    public static void invokeLoadPackage(DTStoreEmojiDetailActivity detailActivity, String packageId) {
        detailActivity.loadPackageByGuid(packageId);
    }

    /**
     * Passes the flag through to refreshView, where true draws the DOWNLOADED state.
     */
    public static void invokeRefreshView(DTStoreEmojiDetailActivity detailActivity, boolean b) {
        detailActivity.refreshView(b);
    }

    public static DownloadButton getDownloadButton(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.downloadButton;
    }

    public static String getSessionId(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.sessionId;
    }

    /**
     * Starts fetchEmojiList for the given code on that activity.
     */
    public static void invokeFetchEmojiList(DTStoreEmojiDetailActivity detailActivity, String emojiCode) {
        detailActivity.fetchEmojiList(emojiCode);
    }

    public static String getEmojiCode(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.emojiCode;
    }

    public static void invokeShowError(DTStoreEmojiDetailActivity detailActivity) {
        detailActivity.showError();
    }

    public static Emoji getCurrentEmoji(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.currentEmoji;
    }

    public static ProgressBar getProgressBar(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.progressBar;
    }

    public static List getEmojis(DTStoreEmojiDetailActivity detailActivity) {
        return detailActivity.emojis;
    }

}
