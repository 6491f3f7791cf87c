package com.valnezo.store.json;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import platform.app.lib.ext.core.shared.util.net.FieldReader;
import app.net.JsonArray;
import platform.app.lib.ext.core.shared.util.net.Payload;
import platform.app.lib.ext.core.shared.util.net.PayloadReader;

/**
 * A linked list of Payload objects built one by one from a JSON array.
 */
public class PackageList extends LinkedList<Payload> {
    public static final FieldReader<PackageList> CREATOR = new PayloadReader();

    public PackageList(JSONArray array) {
        super();

        int numItems = array.length();
        for (int i = 0; i < numItems; i++) {
            // Each element is parsed on its own. A null or failing element is skipped after its
            // stack trace is printed, and later elements are still added.
            try {
                JSONObject node = array.getJSONObject(i);
                if (node != null) {
                    add(new Payload(node));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray toJsonArray() {
        JsonArray array = new JsonArray();
        for (Payload item : this) {
            array.put(item);
        }
        // Payload order follows the list's iteration order.
        return array.array;
    }
}
