package com.valnezo.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the promotion and ad services behind the sticker SDK (not rebuilt), on
 * StickerServer: the promotion config (/promotion/config), the ad platform's slots
 * (/ad/platform/promotion/config, none) and the promotions of codes (/new/promotion/codes,
 * /emoji/promotion/emo/codes, none). It serves only the promotions a run or a test registers
 * (register; nothing by default), each image a placeholder on the SDK's static-file host, and keeps
 * the ad platform events it is sent (/ad/platform/event/callback). The SDK's promotion views and
 * clicks reach StickerServer.events through its event callback.
 */
public final class PromotionArea {
    /** The entrances of the config (storePage, bannerPage, innerStorePage, ...) with the promotions registered. */
    private static final Map<String, Map<String, Object>> entrances = new LinkedHashMap<>();
    /** The guids whose placeholder images the promotions show. */
    private static final Set<String> images = new LinkedHashSet<>();
    /** The ad platform events received: their query parameters and body. */
    public static final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());

    private PromotionArea() {
    }

    /** Registers a promotion at an entrance: its guid, its placeholder image and what it opens (or null). */
    public static synchronized void register(String entrance, String guid, Map<String, Object> open) {
        entrance(entrance, "promotions").add(promotion(guid, open));
    }

    /** Registers a promotion row of the store's list ("hot" or another list) at its 1-based place. */
    public static synchronized void registerRow(String list, int position, String guid, Map<String, Object> open) {
        Map<String, Object> row = promotion(guid, open);
        row.put("list_name", list);
        row.put("position", position);
        entrance("innerStorePage", "contents").add(row);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entrance(String name, String key) {
        Map<String, Object> entrance = entrances.computeIfAbsent(name, k -> new LinkedHashMap<>(Map.of("entrance_name", k)));
        return (List<Map<String, Object>>) entrance.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static Map<String, Object> promotion(String guid, Map<String, Object> open) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("guid", guid);
        if (open != null) info.put("promotion_open", open);
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("promotion_info", info);
        promotion.put("promotion_image_info", Map.of("guid", guid, "image", image(guid), "width", 750, "height", 400));
        return promotion;
    }

    /** A pop-up promotion showing guid's placeholder image for displayMillis; a click on it opens open (or nothing). */
    public static Map<String, Object> popup(String guid, int displayMillis, Map<String, Object> open) {
        Map<String, Object> info = new LinkedHashMap<>(Map.of("popup_image", image(guid), "popup_width", 300,
                "popup_height", 400, "popup_displaytime", displayMillis));
        if (open != null) info.put("promotion_open", open);
        return Map.of("promotion_type", "popup", "promotion_popup_info", info);
    }

    /** A video promotion: the video at url, with its title. */
    public static Map<String, Object> video(String url, String title) {
        return Map.of("promotion_type", "video", "promotion_video_info", Map.of("video", url, "title", title, "width", 640, "height", 360));
    }

    /** A web page promotion: the page at url. */
    public static Map<String, Object> page(String url) {
        return Map.of("promotion_type", "page", "promotion_page_info", Map.of("promotion_url", url));
    }

    private static synchronized String image(String guid) {
        images.add(guid);
        return StoreArea.STATIC + "/promotion/" + guid + ".gif";
    }

    /** The promotion paths (user-auth host); null for a path of another area. */
    static synchronized Map<String, Object> privateApi(StickerServer server, String path, Map<String, String> params, byte[] body) {
        switch (path) {
            case "/promotion/config": {
                List<Map<String, Object>> config = new ArrayList<>(entrances.values());
                for (String guid : images) {
                    server.files.putIfAbsent("/promotion/" + guid + ".gif", StickerServer.gif(75, 40, new int[]{server.files.size() % 4}, 0));
                }
                Map<String, Object> reply = new LinkedHashMap<>(server.config);
                reply.put("entrance_config", config);
                return StickerServer.ok(reply);
            }
            case "/ad/platform/promotion/config":
                return StickerServer.ok(new LinkedHashMap<>());
            case "/ad/platform/event/callback":
                adEvents.add(server.gson.toJson(params) + " " + new String(body, StandardCharsets.UTF_8));
                return StickerServer.ok(null);
            case "/new/promotion/codes":
            case "/emoji/promotion/emo/codes":
                Map<String, Object> none = StoreArea.failed(0, "ok");
                none.put("data", new ArrayList<>());
                return none;
            default:
                return null;
        }
    }
}
