/*
 * Reports whether opening a shop banner succeeded by logging an open_suc or open_fail event for
 * the banner's guid. Each report runs on the main handler. It is logged only if the BannerView's
 * currentUrl still equals shopId at that time.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.app.scheduler.BackgroundScheduler;

public class ShopBannerOpenCallback implements ResultCallback2 {

    public final BannerView shopManager;
    public final String shopId;
    public final BannerInfo bannerInfo;
    public ShopBannerOpenCallback(BannerView shopManager, String shopId, BannerInfo bannerInfo) {
        this.shopManager = shopManager;
        this.shopId = shopId;
        this.bannerInfo = bannerInfo;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Both outcomes are posted to BackgroundScheduler.mainHandler instead of being reported on the calling thread.
        BackgroundScheduler.mainHandler.post(() -> reportOpenFail(shopId, bannerInfo));
    }

    @Override
    public void onSuccess() {
        BackgroundScheduler.mainHandler.post(()->reportOpenSuccess(shopId, bannerInfo));
    }


    private void reportOpenFail(String shopId, BannerInfo bannerInfo) {
        String currentUrl = shopManager.currentUrl;
        // Compared when the posted runnable runs, so a banner that has moved to another shop since
        // the request logs nothing; two nulls count as equal.
        if (TextUtils.equals(shopId, currentUrl)) {
            EventLogger.logEvent(bannerInfo.guid, "open_fail", "shop_banner", null,
                    shopId);
        }
    }

    private void reportOpenSuccess(String shopId, BannerInfo bannerInfo) {
        String currentUrl = shopManager.currentUrl;
        if (TextUtils.equals(shopId, currentUrl)) {
            EventLogger.logEvent(bannerInfo.guid, "open_suc", "shop_banner", null,
                    shopId);
        }
    }

    /**
     * The result value is ignored, and any result counts as success.
     */
    @Override
    public void onResult(Object result) {
        onSuccess();
    }
}
