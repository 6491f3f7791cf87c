/*
 * Forwards an image load's outcome to the ad's reporting. The constructor captures the popup view,
 * its data and the ad info, and the load later calls onSuccess or onError on the same object.
 */
package app.net;

/**
 * The load of a popup ad's image: once shown, the ad's exposure is reported; when it can't load,
 * the popup closes.
 */
public class DetailClickListener implements ResultCallback2<Object> {
    public final PopupAdView view;
    public final PopupAdView.PopupAdData data;
    public final AdInfo detailPage;

    public DetailClickListener(PopupAdView view, PopupAdView.PopupAdData data, AdInfo detailPage) {
        this.view = view;
        this.data = data;
        this.detailPage = detailPage;
    }

    @Override
    public void onSuccess() {
        // The ad config and click URL are read from the popup data and sent with the captured ad
        // info.
        EventLogger.report(PopupAdView.PopupAdData.getAdConfig(data), PopupAdView.PopupAdData.getClickUrl(data), detailPage);
    }

    @Override
    public void onError(int code, String message) {
        // Only the popup's host context is used; the code and message are dropped.
        EventLogger.logDismiss(view.hostContext);
    }

    // The image load reports only onSuccess and onError.
    @Override
    public void onResult(Object result) {
    }
}
