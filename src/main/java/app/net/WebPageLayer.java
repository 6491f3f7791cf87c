/*
 * Starts DTWebViewActivity for a URL and promotion ids, and registers itself in a static map so
 * the receiver of the intent can find it by key.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.sdk.activity.DTWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebPageLayer extends WebLayer {
    public static final HashMap<Long, WeakReference<WebPageLayer>> pageLayers = new HashMap<>();


    public WebPageLayer(Activity activity, String promotionGuid, String promotionRootId, String url) {
        super(activity);
        // The key is the current millisecond, so two layers built in the same millisecond share it
        // and the later put replaces the earlier entry.
        long key = System.currentTimeMillis();
        Intent intent = new Intent(activity, DTWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("promotion_guid", promotionGuid);
        intent.putExtra("promotion_root_id", promotionRootId);
        // Held weakly, so the map does not keep the layer alive.
        pageLayers.put(key, new WeakReference<>(this));
        intent.putExtra("web_page_layer_key", key);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
