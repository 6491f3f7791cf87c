/*
 * A JsonParser for one key that wraps the array found there in a PackageList.
 */
package com.valnezo.store.json;

import app.net.JsonParser;

import org.json.JSONObject;

/**
 * Reads the collection list (a JSON array of items) under a key; null when it is missing or no
 * array.
 */
public class PayloadReader implements JsonParser<PackageList> {
    @Override
    public PackageList parse(JSONObject json, String key) {
        // A value of any other type, such as an object or a string, also gives null.
        return json.optJSONArray(key) == null ? null : new PackageList(json.optJSONArray(key));
    }
}
