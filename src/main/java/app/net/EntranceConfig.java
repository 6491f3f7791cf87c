/*
 * Reads one entrance from JSON: its name, its promotions and its ad contents. toJson writes the
 * same keys back. PARSER turns a whole JSON array into entrances. getBanner and getContents filter
 * by each item's promotionInfo.shouldShow, so their result can change from call to call as that
 * answer changes.
 */
package app.net;

import android.content.Context;

import com.valnezo.app.storage.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entrance of the promotion config (an "entrance_config" item): the place it is for (storePage,
 * bannerPage, innerStorePage, openKeyboard, inputBoxFocus, ...), the promotions it opens and the
 * ad contents it puts into lists. A promotion counts while its time, interval and count allow it.
 */
public class EntranceConfig implements JsonConvertible {
    /**
     * The array length is kept. An element that is not an object leaves a null slot, so callers
     * looping over the result must skip nulls.
     */
    public static final ArrayConverter<EntranceConfig> PARSER = array -> {
        EntranceConfig[] configs = new EntranceConfig[array.length()];
        for (int i = 0; i < configs.length; i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                configs[i] = new EntranceConfig(json);
            }
        }
        return configs;
    };

    /** A preference key of the promotions' show record. */
    public static class KeyName implements SharedPrefs.KeyName {
        /**
         * Wraps any string as a SharedPrefs key, so keys can be built at runtime, for example one
         * per promotion.
         */
        public final String key;

        public KeyName(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    public final String name;
    public final Promotion[] banners;
    public final AdContent[] contents;

    public EntranceConfig(JSONObject json) {
        JsonWrapper reader = new JsonWrapper(json);
        // Null when the key is absent.
        name = reader.getStringOrNull("entrance_name");
        banners = reader.getArray("promotions", Promotion.CREATOR);
        // Each element goes to AdContent exactly as optJSONObject returns it, which is null for a
        // non-object element. Unlike PARSER, no slot is left empty here.
        contents = reader.getTypedArray("contents", array -> {
            AdContent[] items = new AdContent[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new AdContent(array.optJSONObject(i));
            }
            return items;
        });
    }

    /** The first promotion that may show now, or null. */
    public BannerInfo getBanner(Context context) {
        // A null banners array gives null, the same as when no promotion may show.
        if (banners != null) {
            for (Promotion banner : banners) {
                // The first promotion in config order that may show wins, and later ones are not
                // checked. A promotion with no promotionInfo is passed over.
                if (banner.promotionInfo != null && banner.promotionInfo.shouldShow(context)) {
                    return banner.promotionInfo;
                }
            }
        }
        return null;
    }

    /** The contents whose promotion may show now. */
    public ArrayList<AdContent> getContents(Context context) {
        // Always returns a list, which is empty when there are no contents or none may show.
        // Config order is kept.
        ArrayList<AdContent> shown = new ArrayList<>();
        if (contents != null) {
            for (AdContent content : contents) {
                if (content.promotionInfo != null && content.promotionInfo.shouldShow(context)) {
                    shown.add(content);
                }
            }
        }
        return shown;
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        // Uses the same keys the constructor reads, so the output can be parsed back into an
        // EntranceConfig.
        builder.put("entrance_name", name);
        builder.putModelArray("promotions", banners);
        builder.putModelArray("contents", contents);
        return builder.json;
    }
}
