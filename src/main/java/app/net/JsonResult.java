/*
 * Parses one whitelist update. The constructor throws when version is missing or is not an int, or
 * when an element of items is not an object, so a malformed update produces no object at all.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A whitelist update from the server: its version, whether the list starts over, and the words to
 * add (type 0) or remove (type 1).
 */
public class JsonResult {
    public final int version;
    public final boolean reset;
    public final ArrayList<Message2> items = new ArrayList<>();

    public JsonResult(JSONObject json) throws Exception {
        version = json.getInt("version");
        // reset and items are optional: when absent, reset is false and items stays empty.
        reset = json.optBoolean("reset");
        JSONArray list = json.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(new Message2(list.getJSONObject(i)));
        }
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<Message2> getItems() {
        return items;
    }

    public boolean shouldReset() {
        return reset;
    }
}
