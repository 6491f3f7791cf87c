/*
 * Talks to the ad platform over a ValnezoClient. requestPromotionConfig issues a GET for the
 * promotion config, and reportEvent POSTs an event with query parameters and a JSON body. The
 * config map pairs click items with overlay items; the static setConfig writes it and getConfig
 * reads it back.
 */
package app.net;

import java.util.HashMap;

public class AdPlatformClient {

    public HashMap<com.valnezo.overlay.Overlays.ClickItem, com.valnezo.overlay.OverlayItem> config;

    /**
     * Static setter that stores the map on the given client and returns that same map.
     */
    public static HashMap setConfig(AdPlatformClient client, HashMap map) {
        client.config = map;
        return map;
    }

    public HashMap<com.valnezo.overlay.Overlays.ClickItem, com.valnezo.overlay.OverlayItem> getConfig() {
        return config;
    }

    public void requestPromotionConfig(ValnezoClient client) {
        client.sendGet("/ad/platform/promotion/config",
                new AdConfigCallback(this, com.valnezo.app.scheduler.ThreadMode.Current));
    }

    public void reportEvent(ValnezoClient client, com.valnezo.overlay.OverlayItem.Platform platform,
            String adslotId, int logType, String eventUrl, String adSpace) {
        HashMap<String, String> params = new HashMap<>();
        // A null platform sends a null value for the platform parameter instead of failing.
        params.put("platform", platform == null ? null : platform.key);
        params.put("adslot_id", adslotId);
        params.put("log_type", String.valueOf(logType));
        params.put("ad_space", adSpace);
        JsonBuilder jsonWriter = new JsonBuilder();
        jsonWriter.put("platform_event_url", eventUrl);
        // getBytes() encodes the JSON text with the platform default charset.
        byte[] postBody = jsonWriter.json.toString().getBytes();
        client.sendPost("/ad/platform/event/callback", params, postBody,
                new GaiConfigCallback(this, com.valnezo.app.scheduler.ThreadMode.Current));
    }
}
