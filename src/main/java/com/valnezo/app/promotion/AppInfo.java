package com.valnezo.app.promotion;

import java.io.Serializable;

import org.json.JSONObject;

import app.net.JsonReader2;
import app.net.JsonWriter;
import app.net.Config2;

public class AppInfo implements Config2, Serializable {

    public final String androidSchema;

    public final String iosSchema;

    /**
     * Each field is written back by toJson under the key it was read from, so the two keys
     * round-trip.
     */
    public AppInfo(JSONObject json) {
        JsonReader2 jsonReader = new JsonReader2(json);
        androidSchema = jsonReader.getStringOrNull("promotion_url_schema_android");
        iosSchema = jsonReader.getStringOrNull("promotion_url_schema_ios");
    }

    @Override
    public JSONObject toJson() {
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.put("promotion_url_schema_android", androidSchema);
        jsonWriter.put("promotion_url_schema_ios", iosSchema);
        return jsonWriter.json;
    }
}
