/*
 * Describes a popup promotion. The constructor reads its image, title, description, size, style,
 * display time and a nested promotion to open, and toJson writes every field back under the same
 * keys. Because the nested value is a Promotion, and a Promotion of type popup holds a PopupInfo,
 * the two types can nest inside each other.
 */
package com.valnezo.app.promotion;

import java.io.Serializable;

import org.json.JSONObject;

import app.net.StoreJsonParser;
import app.net.JsonWrapper;
import app.net.JsonBuilder;
import app.net.JsonConvertible;

public class PopupInfo implements JsonConvertible, Serializable {

    public final String image;

    public final String title;

    public final String description;

    public final int width;

    public final int height;

    public final String style;

    public final int displayTime;

    public final Promotion openPromotion;

    public PopupInfo(JSONObject json) {
        JsonWrapper jsonReader = new JsonWrapper(json);
        image = jsonReader.getStringOrNull("popup_image");
        title = jsonReader.getStringOrNull("popup_title");
        description = jsonReader.getStringOrNull("popup_desc");
        // Width and height fall back to 0 when their keys are missing.
        width = jsonReader.getInt("popup_width", 0);
        height = jsonReader.getInt("popup_height", 0);
        style = jsonReader.getStringOrNull("popup_style");
        // A missing display time falls back to 1000.
        displayTime = jsonReader.getInt("popup_displaytime", 1000);
        // The nested promotion is built by passing a StoreJsonParser to getObject.
        openPromotion = jsonReader.getObject("promotion_open", new StoreJsonParser());
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder jsonWriter = new JsonBuilder();
        jsonWriter.put("popup_image", image);
        jsonWriter.put("popup_title", title);
        jsonWriter.put("popup_desc", description);
        jsonWriter.putInt("popup_width", width);
        jsonWriter.putInt("popup_height", height);
        jsonWriter.put("popup_style", style);
        jsonWriter.putInt("popup_displaytime", displayTime);
        // putModel writes the nested promotion back under the same key it was read from.
        jsonWriter.putModel("promotion_open", openPromotion);
        return jsonWriter.json;
    }
}
