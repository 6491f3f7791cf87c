/*
 * Reads one slot from its JSON object through JsonWrapper into final fields at construction.
 * Platform maps the config's string to a constant by exact match.
 */
package com.valnezo.overlay;

import org.json.JSONObject;

import app.net.JsonWrapper;

/**
 * One ad slot of the ad config: the 1-based place in a list where its ad goes, the ad platform that
 * serves it and the keys that platform knows the slot by.
 */
public class OverlayItem {
    /** The ad platforms whose loaders the SDK holds (AdSpaceLoader, AdMaterialLoader). */
    public enum Platform {
        GAID("gaid"), MATERIAL("material");

        public final String key;

        Platform(String key) {
            this.key = key;
        }

        /** Null for a key no platform has. */
        public static Platform of(String key) {
            // A linear scan over the constants; matching is case-sensitive, so "GAID" finds
            // nothing.
            for (Platform platform : values()) {
                if (platform.key.equals(key)) {
                    return platform;
                }
            }
            return null;
        }
    }

    public final int position;
    public final Platform platform;
    /** The material platform's ad position id. */
    public final String adPositionId;
    /** The ad-space platform's request URL and its key for this slot. */
    public final String context;
    public final String adSpaceKey;

    public OverlayItem(JSONObject json) {
        JsonWrapper reader = new JsonWrapper(json);
        // A missing position defaults to 1, the first place in the list.
        position = reader.getInt("position", 1);
        // An absent or unknown platform leaves this null, so readers must check it before
        // switching on it.
        platform = Platform.of(reader.getStringOrNull("platform"));
        adPositionId = reader.getStringOrNull("ad_position_id");
        // The field named context holds the ad_space_url value.
        context = reader.getStringOrNull("ad_space_url");
        adSpaceKey = reader.getStringOrNull("ad_space_key");
    }
}
