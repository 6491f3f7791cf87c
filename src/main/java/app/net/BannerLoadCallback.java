/*
 * Created for one banner page together with its index. The carousel may have moved on before the
 * picture loads, so onSuccess compares position with the current index and reports only when they
 * match. Failures are logged with the banner's url, code and message.
 */
package app.net;

/** An ad banner's picture showed: its exposure is reported if it is the banner in view. */
public class BannerLoadCallback implements ResultCallback2<Object> {
    public final BannerView bannerView;
    public final int position;
    public final BannerView.BannerItem item;

    public BannerLoadCallback(BannerView bannerView, int position, BannerView.BannerItem item) {
        this.bannerView = bannerView;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        if (bannerView.currentIndex == position) {
            EventLogger.report(com.valnezo.overlay.Overlays.ClickItem.STORE_BANNER, item.storeType, item.bannerInfo);
        }
    }

    @Override
    public void onError(int code, String message) {
        StatsLogger.log("banner picture " + item.bannerInfo.url + " failed: " + code + " " + message);
    }

    @Override
    public void onResult(Object result) {
        // A result counts as success and goes through the same current-page check.
        onSuccess();
    }
}
