/*
 * Describes a video promotion. The constructor reads an id, a video URL, text, size, author
 * details and a nested promotion to open, and toJson writes every field back under the same keys.
 * Unlike PopupInfo, these keys carry no prefix, but the nested promotion uses the same
 * promotion_open key and parser. So a video promotion can point to another Promotion, which may
 * itself hold video or popup info.
 */
package com.valnezo.app.promotion;

import java.io.Serializable;

import org.json.JSONObject;

import app.net.StoreJsonParser;
import app.net.JsonWrapper;
import app.net.JsonBuilder;
import app.net.JsonConvertible;

public class VideoInfo implements JsonConvertible, Serializable {

    public final String guid;

    public final String videoUrl;

    public final String title;

    public final String description;

    public final int width;

    public final int height;

    public final String authorName;

    public final String authorIcon;

    public final Promotion openPromotion;

    public VideoInfo(JSONObject json) {
        JsonWrapper jsonReader = new JsonWrapper(json);
        guid = jsonReader.getStringOrNull("guid");
        videoUrl = jsonReader.getStringOrNull("video");
        title = jsonReader.getStringOrNull("title");
        description = jsonReader.getStringOrNull("description");
        // Width and height fall back to 0 when their keys are missing.
        width = jsonReader.getInt("width", 0);
        height = jsonReader.getInt("height", 0);
        authorName = jsonReader.getStringOrNull("author_name");
        authorIcon = jsonReader.getStringOrNull("author_icon");
        // The nested promotion is parsed with StoreJsonParser, the same parser PopupInfo uses.
        openPromotion = jsonReader.getObject("promotion_open", new StoreJsonParser());
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder jsonWriter = new JsonBuilder();
        jsonWriter.put("guid", guid);
        jsonWriter.put("video", videoUrl);
        jsonWriter.put("title", title);
        jsonWriter.put("description", description);
        jsonWriter.putInt("width", width);
        jsonWriter.putInt("height", height);
        jsonWriter.put("author_name", authorName);
        jsonWriter.put("author_icon", authorIcon);
        // The nested promotion is written back with putModel under the key it was read from.
        jsonWriter.putModel("promotion_open", openPromotion);
        return jsonWriter.json;
    }
}
