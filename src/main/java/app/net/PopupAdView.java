/*
 * Shows a half-transparent overlay holding one ad image and a close button, laid out either
 * fullscreen or as a centred box with the button below it. PopupAdData holds one of two shapes: a
 * promotion popup (PopupInfo with id, position, source and click URL) or a detail-page ad (AdInfo
 * with overlay objects). showAd picks the layout, loads the image and sets the image's click
 * handler from whichever shape is set. A tap on the overlay or the close button calls
 * EventLogger.logDismiss, and CountDownTask makes the same call once a timed popup's expireTime
 * has passed. The attached flag, kept by the window attach and detach callbacks, decides whether a
 * pending countdown may still act.
 */
package app.net;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * A Pop-up AdView, used to display pop-up of Ad page with a close button
 *
 */
public class PopupAdView extends RelativeLayout {

    /**
     * Holds adView and keeps the aspect ratio that showAd sets; its layout params are changed in
     * place by layoutFullscreen and layoutCorner.
     */
    public final AspectRatioLayout container;
    public final CloseButton closeButton;
    /**
     * Side of the square close button in pixels (32 dp), used only by layoutCorner.
     */
    public final int closeSize;
    public final com.valnezo.sdk.widget.ImageLoadView adView;
    public final HostContext hostContext;
    public final PopupAdData adData;
    /**
     * Wall-clock millisecond deadline for the current timed popup; it is set only in showAd and
     * read by CountDownTask.
     */
    public long expireTime;
    /**
     * A single instance that is posted again for every timed ad, so one object can be queued
     * several times at once.
     */
    public final CountDownTask countDownTask;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; CountDownTask does nothing
     * while it is false.
     */
    public boolean attached;

    /**
     * Each constructor fills one group of fields and sets the other to null, and showAd tests
     * adInfo before detailPage to tell the two apart.
     */
    public static class PopupAdData {
        public final String adPosition;
        public final AdInfo detailPage;
        public final com.valnezo.app.promotion.PopupInfo adInfo;
        public String clickUrl;
        public final String adId;
        public final com.valnezo.overlay.Overlays.ClickItem adConfig;
        public final String adSource;
        public final com.valnezo.overlay.OverlayItem adRequest;

        /**
         * Detail-page form: adInfo is null, so showAd takes the AdInfo branch and onCloseClick
         * logs no close event.
         */
        public PopupAdData(com.valnezo.overlay.OverlayItem adRequest, AdInfo detailPage,
                com.valnezo.overlay.Overlays.ClickItem adConfig) {
            this.adRequest = adRequest;
            this.detailPage = detailPage;
            this.adConfig = adConfig;

            adInfo = null;
            adId = null;
            adPosition = null;
            adSource = null;
            clickUrl = null;
        }

        /**
         * Promotion-popup form; clickUrl is the only field that can change later, through
         * updateClickUrl.
         */
        public PopupAdData(com.valnezo.app.promotion.PopupInfo adInfo, String adId, String adPosition, String adSource, String clickUrl) {
            this.adInfo = adInfo;
            this.adId = adId;
            this.adPosition = adPosition;
            this.adSource = adSource;
            this.clickUrl = clickUrl;
            adRequest = null;
            detailPage = null;
            adConfig = null;
        }

        public static String getAdPosition(PopupAdData popupAdData) {
            return popupAdData.adPosition;
        }

        public static com.valnezo.app.promotion.PopupInfo getAdInfo(PopupAdData popupAdData) {
            return popupAdData.adInfo;
        }

        public static void updateClickUrl(PopupAdData popupAdData, String clickUrl) {
            popupAdData.setClickUrl(clickUrl);
        }

        private void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public static String getAdId(PopupAdData popupAdData) {
            return popupAdData.adId;
        }

        public static AdInfo getDetailPage(PopupAdData popupAdData) {
            return popupAdData.detailPage;
        }

        /**
         * Returns clickUrl, not adRequest; the callers below pass it as the current click URL.
         */
        public static String getAdRequest(PopupAdData popupAdData) {
            return popupAdData.clickUrl;
        }

        public static com.valnezo.overlay.Overlays.ClickItem getAdConfig(PopupAdData popupAdData) {
            return popupAdData.adConfig;
        }

        /**
         * Returns adRequest, the OverlayItem; openDetail passes it on to
         * EventLogger.openDetailPage.
         */
        public static com.valnezo.overlay.OverlayItem getClickUrl(PopupAdData popupAdData) {
            return popupAdData.adRequest;
        }

        public static String getAdSource(PopupAdData popupAdData) {
            return popupAdData.adSource;
        }
    }

    /**
     * The order below matters: closeSize and hostContext must be set before showAd, because
     * layoutCorner reads closeSize and layoutFullscreen calls hostContext.getActivity().
     */
    public PopupAdView(HostContext hostContext, PopupAdData adData) {
        super(hostContext.getActivity());
        this.adData = adData;
        Activity activity = hostContext.getActivity();

        countDownTask = new CountDownTask(this);
        attached = false;

        // Alpha 0x80 is 128 of 255, so the backdrop is black at about half opacity.
        this.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        // consume clicks so they don't reach the views below
        this.setClickable(true);

        container = new AspectRatioLayout(activity);
        container.setId(ViewIdGenerator.generateViewId());
        adView = new com.valnezo.sdk.widget.ImageLoadView(activity);
        adView.setId(ViewIdGenerator.generateViewId());
        container.addView(adView);

        // After addView the container has RelativeLayout.LayoutParams, which the layout methods
        // cast and edit.
        this.addView(container);

        closeButton = new CloseButton(activity);
        closeButton.setId(ViewIdGenerator.generateViewId());
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        closeButton.setTextColor(Color.WHITE);
        // Horizontal padding of 9 dp and vertical padding of 2 dp, converted to pixels for the
        // current screen density.
        int padding = ScreenUtil.dpToPx(activity, 9);
        int paddingV = ScreenUtil.dpToPx(activity, 2);
        closeButton.setPadding(padding, paddingV, padding, paddingV);
        closeButton.setTypeface(Typeface.MONOSPACE);
        this.addView(closeButton);

        closeSize = ScreenUtil.dpToPx(activity, 32);

        this.hostContext = hostContext;

        showAd(adData);

        // The same listener goes on the whole overlay and on the close button, so a tap on either
        // the dimmed area or the button runs onCloseClick.
        OnClickListener listener = v -> onCloseClick(v);
        this.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }

    private void onCloseClick(View v) {
        EventLogger.logDismiss(hostContext);

        // The close event is logged only for promotion popups; for detail-page ads only the
        // dismiss is logged.
        if (adData.adInfo != null) {
            EventLogger.logEvent(adData.adId, "close", "pop_click_close", null, adData.clickUrl);
        }
    }

    /**
     * It holds the view through a weak reference, so a task still waiting in the message queue
     * does not keep a discarded view alive.
     */
    public static class CountDownTask extends WeakReference<PopupAdView> implements Runnable {

        public CountDownTask(PopupAdView view) {
            super(view);
        }

        @Override
        public void run() {
            PopupAdView popupAdView = this.get();
            // A view that is gone or detached ends the chain with no event logged.
            if (popupAdView == null || !popupAdView.attached) {
                return;
            }

            PopupAdData data = popupAdView.adData;

            long now = System.currentTimeMillis();
            // expireTime can move later when a tap shows a nested popup. Example: the first ad has
            // 5000 ms and is posted at t=0; a tap at t=2000 shows an ad with 5000 ms, so
            // expireTime becomes 7000. At t=5000 this check fails, and the else branch posts again
            // for the remaining 2000 ms.
            if (now >= popupAdView.expireTime) {
                EventLogger.logDismiss(popupAdView.hostContext);
                EventLogger.logEvent(data.adId, "close", "count_down", data.adSource, data.clickUrl);
            } else {
                // Posts this same shared instance again for exactly the time left, so it runs
                // again at the deadline.
                popupAdView.postDelayed(popupAdView.countDownTask, popupAdView.expireTime - now);
            }
        }

    }

    /**
     * Nothing happens when info.openPromotion is null.
     */
    private void onAdClick(com.valnezo.app.promotion.PopupInfo info, PopupAdData data, View v) {
        com.valnezo.app.promotion.Promotion openPage = info.openPromotion;

        if (openPage != null) {
            // A nested popup is shown only when the promotion type is "popup" and it carries its
            // own PopupInfo; any other promotion goes to AdClickHandler.
            if (TextUtils.equals(openPage.type, "popup") && info.openPromotion.popupInfo != null) {
                // Builds a new click URL with the "pop_adclick" tag and stores it on the current
                // data before it is copied forward.
                PopupAdData.updateClickUrl(data, AdClickHandler.buildClickUrl(PopupAdData.getAdId(data), "pop_adclick",
                        PopupAdData.getAdSource(data), PopupAdData.getAdRequest(data)));
                // The new data keeps the id, position and source and takes the URL just built. The
                // adData field still refers to the first ad, so onCloseClick and CountDownTask
                // keep logging with the first ad's data.
                PopupAdData resultData = new PopupAdData(info.openPromotion.popupInfo, PopupAdData.getAdId(data), PopupAdData.getAdPosition(data), PopupAdData.getAdSource(data),
                        PopupAdData.getAdRequest(data));
                // Reuses this same view: the layout, image, countdown and click handler are all
                // set again from the nested popup.
                showAd(resultData);
            } else {
                // Whatever handleClick returns is stored as the new click URL, and then the popup
                // logs a dismiss.
                PopupAdData.updateClickUrl(data, AdClickHandler.handleClick((Activity) getContext(), openPage, PopupAdData.getAdId(data), "pop_adclick",
                        PopupAdData.getAdSource(data), PopupAdData.getAdRequest(data)));

                EventLogger.logDismiss(hostContext);
            }
        }
    }

    private void showAd(PopupAdData adData) {
        // A promotion popup wins over a detail page. If both are null, nothing is loaded and no
        // layout or click handler is set.
        if (PopupAdData.getAdInfo(adData) != null) {
            com.valnezo.app.promotion.PopupInfo popupInfo = PopupAdData.getAdInfo(adData);
            // Fullscreen when style equals "fullscreen"; otherwise the container keeps a
            // width:height aspect ratio in the corner layout.
            boolean fullscreen = TextUtils.equals(popupInfo.style, "fullscreen");
            if (fullscreen) {
                // Aspect ratio 0:0 is used for fullscreen, while the corner layout passes the
                // popup's own width and height.
                container.setAspectRatio(0, 0);

                layoutFullscreen();

            } else {
                container.setAspectRatio(popupInfo.width, popupInfo.height);

                layoutCorner();
            }

            // The boolean passed here is the fullscreen flag for promotion popups and is always
            // true for detail pages.
            adView.load(popupInfo.image, -1, -1, 0, fullscreen, new AdAnimationListener(this, adData));

            closeButton.setCountDown(popupInfo.displayTime);
            // Without a positive displayTime, expireTime keeps its previous value. The countdown
            // runs only for a positive displayTime, used as milliseconds, for the first ad and for
            // one that a tap on it shows.
            if (popupInfo.displayTime > 0) {
                expireTime = System.currentTimeMillis() + popupInfo.displayTime;
                this.postDelayed(countDownTask, popupInfo.displayTime);
            }

            // The listener captures this popupInfo and adData, so a nested popup shown later
            // replaces it with its own.
            adView.setOnClickListener(v -> onAdClick(popupInfo, adData, v));
        } else if (PopupAdData.getDetailPage(adData) != null) {
            AdInfo detailPage = PopupAdData.getDetailPage(adData);
            // Detail-page ads always use a square 1:1 box in the corner layout.
            container.setAspectRatio(1, 1);

            layoutCorner();

            adView.load(detailPage.imageUrl, -1, -1, 0, true, new DetailClickListener(this, adData, detailPage));
            // Passes -1 for the countdown, and no countdown task is posted for detail pages.
            closeButton.setCountDown(-1L);

            adView.setOnClickListener(v -> openDetail(adData, detailPage, v));
        }
    }

    private void openDetail(PopupAdData adData, AdInfo detailPage, View v) {
        EventLogger.openDetailPage((Activity) getContext(), PopupAdData.getAdConfig(adData), PopupAdData.getClickUrl(adData), detailPage);
    }

    /**
     * Because a tap on a popup image can switch a shown ad between styles, each layout method sets
     * every margin and rule that the other one sets.
     */
    public void layoutFullscreen() {
        RelativeLayout.LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        containerParams.leftMargin = 0;
        containerParams.bottomMargin = 0;
        containerParams.rightMargin = 0;
        containerParams.topMargin = 0;
        containerParams.height = LayoutParams.MATCH_PARENT;
        containerParams.width = LayoutParams.MATCH_PARENT;
        // In RelativeLayout, addRule with a subject of 0 removes that rule, which clears the
        // vertical centring set by layoutCorner.
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        closeButton.setFullscreen(true);

        RelativeLayout.LayoutParams params = (LayoutParams) closeButton.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // Places the close button in the top-right corner, 49 dp from the top and 20 dp from the
        // right.
        int dpSize = ScreenUtil.dpToPx(hostContext.getActivity(), 49);
        params.topMargin = dpSize;
        params.rightMargin = ScreenUtil.dpToPx(hostContext.getActivity(), 20);
        params.bottomMargin = 0;
        // Clears the BELOW and CENTER_HORIZONTAL rules that layoutCorner adds, so the button can
        // go back to the corner.
        params.addRule(RelativeLayout.BELOW, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public void layoutCorner() {
        RelativeLayout.LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        // Leaves a 50 dp gap on each side; the height then follows from the aspect ratio the
        // container holds.
        containerParams.leftMargin = containerParams.rightMargin = ScreenUtil.dpToPx(getContext(), 50);
        containerParams.bottomMargin = 0;
        containerParams.topMargin = 0;
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setFullscreen(false);

        RelativeLayout.LayoutParams params = (LayoutParams) closeButton.getLayoutParams();
        // The close button becomes a closeSize square, 23 dp below the container and centred
        // horizontally.
        params.height = params.width = closeSize;
        params.topMargin = ScreenUtil.dpToPx(getContext(), 23);
        params.rightMargin = 0;
        params.addRule(RelativeLayout.BELOW, container.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Clears the parent top and right alignment that layoutFullscreen adds.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets CountDownTask act; a task posted in the constructor waits in the message queue
        // until it runs.
        attached = true;

        // Builds the click URL again using adPosition as the tag, where the tap paths use
        // "pop_adclick", and passes in the current clickUrl.
        PopupAdView.PopupAdData.updateClickUrl(adData, AdClickHandler.buildClickUrl(PopupAdView.PopupAdData.getAdId(adData), PopupAdView.PopupAdData.getAdPosition(adData),
                PopupAdView.PopupAdData.getAdSource(adData), PopupAdView.PopupAdData.getAdRequest(adData)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any countdown still queued after this returns at once without logging.
        attached = false;
    }
}
