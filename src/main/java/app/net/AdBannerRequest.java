package app.net;

/**
 * A request manager for <i>ad_banner</i> interfaces.
 *
 */
public class AdBannerRequest extends ApiClient {
    /**
     * Requests <i>/ad_banner/</i> with the given path segment.
     *
     * @param str path segment appended to <i>/ad_banner/</i>
     * @param callback a callback to handle the request result
     */
    public void loadAdBanner(String str, BaseResponseListener<EmoticonPackage> callback) {
        // str is appended as-is. A null str becomes the literal segment "null".
        get("/ad_banner/" + str, new AdBannerResponseHandler(this, com.valnezo.app.scheduler.ThreadMode.Current, callback));
    }
}
