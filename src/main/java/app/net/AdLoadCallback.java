/*
 * Created for each row with the adapter, the slot, the row's holder and the ad. When the image
 * loads, it reports the holder's item together with the ad. When the load fails, it only logs the
 * ad's page url with the code and message.
 */
package app.net;

/** An ad row of the store list whose picture showed: the ad's exposure is reported. */
public class AdLoadCallback implements ResultCallback2<Object> {
    public final PackageListAdapter adapter;
    public final com.valnezo.overlay.Overlays.ClickItem slot;
    public final ClickHolder holder;
    public final AdInfo adInfo;

    public AdLoadCallback(PackageListAdapter adapter, com.valnezo.overlay.Overlays.ClickItem slot, ClickHolder holder, AdInfo adInfo) {
        this.adapter = adapter;
        this.slot = slot;
        this.holder = holder;
        this.adInfo = adInfo;
    }

    @Override
    public void onSuccess() {
        EventLogger.report(slot, holder.item, adInfo);
    }

    @Override
    public void onError(int code, String message) {
        StatsLogger.log("ad picture " + adInfo.url + " failed: " + code + " " + message);
    }

    @Override
    public void onResult(Object result) {
        // A result is treated as a success, so the exposure is reported however the loader signals
        // the load.
        onSuccess();
    }
}
