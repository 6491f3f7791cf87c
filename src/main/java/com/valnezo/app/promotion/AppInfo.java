/*
 * Holds the Android and iOS promotion URL schema strings of an app promotion. The constructor
 * reads them through getStringOrNull, and toJson writes them back under the same two keys, so a
 * read followed by a write keeps both values.
 */
package com.valnezo.app.promotion;

import java.io.Serializable;

import org.json.JSONObject;

import app.net.JsonWrapper;
import app.net.JsonBuilder;
import app.net.JsonConvertible;

public class AppInfo implements JsonConvertible, Serializable {

    public final String androidSchema;

    public final String iosSchema;

    public AppInfo(JSONObject json) {
        JsonWrapper jsonReader = new JsonWrapper(json);
        androidSchema = jsonReader.getStringOrNull("promotion_url_schema_android");
        iosSchema = jsonReader.getStringOrNull("promotion_url_schema_ios");
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder jsonWriter = new JsonBuilder();
        jsonWriter.put("promotion_url_schema_android", androidSchema);
        jsonWriter.put("promotion_url_schema_ios", iosSchema);
        return jsonWriter.json;
    }
}
