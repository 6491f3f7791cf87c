/*
 * Parses JSON text into a map from slot enum to OverlayItem. parse walks the enum's constants
 * rather than the JSON, looking up each constant's name. A constant the JSON lacks gets no map
 * entry, so callers must expect missing keys.
 */
package app.net;

import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ad platform config: under the key given, each ad slot by its name (Overlays.ClickItem). A
 * slot of a name no ClickItem has is left out.
 */
public class ConfigResult {
    public final HashMap<Overlays.ClickItem, OverlayItem> data;

    public ConfigResult(HashMap<Overlays.ClickItem, OverlayItem> data) {
        this.data = data;
    }

    /** Null when the text can't be read. */
    public static ConfigResult parse(String json, String key) {
        try {
            // Throws, so parse returns null, when the text isn't JSON or has no object under key.
            JSONObject slots = new JSONObject(json).getJSONObject(key);
            HashMap<Overlays.ClickItem, OverlayItem> data = new HashMap<>();
            for (Overlays.ClickItem item : Overlays.ClickItem.values()) {
                JSONObject slot = slots.optJSONObject(item.name());
                if (slot != null) {
                    // If building an OverlayItem throws, the catch below returns null for the
                    // whole config, not just that slot.
                    data.put(item, new OverlayItem(slot));
                }
            }
            return new ConfigResult(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
