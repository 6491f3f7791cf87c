/*
 * Builds a signed ad-space request from a fixed account id and the item's ad-space key, and sends
 * it through AdClient. The string response goes to a GaidCallback that wraps the caller's
 * callback. Both title and summary formatters return null.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.app.scheduler.ThreadMode;

import java.util.HashMap;

public class AdSpaceLoader extends BaseFilter {
    @Override
    public String formatTitle(AdInfo ad) {
        return null;
    }

    @Override
    public String formatSummary(AdInfo ad) {
        return null;
    }

    @Override
    public void handle(OverlayItem item, final BaseFilter.Callback2 callback) {
        // Without a context no request is sent and the callback is never invoked.
        if (item.context == null){
            return;
        }
        HashMap<String, Object> entities = new HashMap<>();
        entities.put("accountId","YOUR_ACCOUNT_ID");
        entities.put("adSpaceKey", item.adSpaceKey);
        try {
            // The sign is a hex digest of account id, ad-space key and salt, concatenated in that
            // order; if hashing throws, the request still goes out, only without a sign entry.
            entities.put("sign", Hashing.hexDigest("YOUR_ACCOUNT_ID"
                    + item.adSpaceKey + "YOUR_SIGN_SALT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdClient.request(item.context, entities, new GaidCallback(this, ThreadMode.Current, callback), Parser2.STRING_PARSER);
    }
}
