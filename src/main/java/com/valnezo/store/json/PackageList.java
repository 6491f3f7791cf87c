/*
 * Parses a JSON array into a linked list of EmojiItem and serializes it back in iteration order;
 * CREATOR supplies a PayloadReader as this type's JsonParser.
 */
package com.valnezo.store.json;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.EmojiItem;
import app.net.JsonArray;
import app.net.JsonParser;

public class PackageList extends LinkedList<EmojiItem> {
    public static final JsonParser<PackageList> CREATOR = new PayloadReader();

    public PackageList(JSONArray array) {
        super();

        int numItems = array.length();
        for (int i = 0; i < numItems; i++) {
            // A failing element is logged and skipped, so one bad entry drops only itself and
            // later elements still load.
            try {
                JSONObject node = array.getJSONObject(i);
                if (node != null) {
                    add(new EmojiItem(node));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray toJsonArray() {
        JsonArray array = new JsonArray();
        for (EmojiItem item : this) {
            array.put(item);
        }
        return array.json;
    }
}
