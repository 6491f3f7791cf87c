/*
 * Models a promotion read from JSON. promotion_type decides which one of four blocks is read: a
 * page URL, app schemas, popup info or video info. The other three fields are left null, and an
 * unknown or missing type leaves all four null. toJson writes the type and the present field back
 * under the same keys. The three nested parser classes are what getObject calls to build each
 * sub-model; they return null when the key is absent or building fails. PopupInfo and VideoInfo
 * can each carry another Promotion, so promotions can nest.
 */
package com.valnezo.app.promotion;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import app.net.JsonParser;
import app.net.JsonWrapper;
import app.net.JsonBuilder;
import app.net.JsonConvertible;

public class Promotion implements JsonConvertible, Serializable {

    public final String type;

    public final String pageUrl;

    public final AppInfo appInfo;

    public final PopupInfo popupInfo;

    public final VideoInfo videoInfo;

    public Promotion(JSONObject json) {
        JsonWrapper jsonReader = new JsonWrapper(json);
        type = jsonReader.getStringOrNull("promotion_type");
        // Only the info block that matches the promotion type is read.
        if (TextUtils.equals(type, "page")) {
            // The page URL sits one level down, inside the promotion_page_info object.
            pageUrl = jsonReader.getNested("promotion_page_info", "promotion_url");
            appInfo = null;
            popupInfo = null;
            videoInfo = null;
        } else if (TextUtils.equals(type, "app")) {
            pageUrl = null;
            appInfo = jsonReader.getObject("promotion_app_info", new AppInfoParser());
            popupInfo = null;
            videoInfo = null;
        } else if (TextUtils.equals(type, "popup")) {
            pageUrl = null;
            appInfo = null;
            popupInfo = jsonReader.getObject("promotion_popup_info", new PopupInfoParser());
            videoInfo = null;
        } else if (TextUtils.equals(type, "video")) {
            pageUrl = null;
            appInfo = null;
            popupInfo = null;
            videoInfo = jsonReader.getObject("promotion_video_info", new VideoInfoParser());
        } else {
            pageUrl = null;
            appInfo = null;
            popupInfo = null;
            videoInfo = null;
        }
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder jsonWriter = new JsonBuilder();
        // JSONObject.put throws the checked JSONException, which is why the writing steps sit in a
        // try block.
        try {
            jsonWriter.put("promotion_type", type);
            // Only a page promotion sets pageUrl. Because it is a plain string and not a model,
            // its wrapper object is built by hand here.
            if (pageUrl != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("promotion_url", pageUrl);
                jsonWriter.json.put("promotion_page_info", jsonObject);
            }
            jsonWriter.putModel("promotion_app_info", appInfo);
            jsonWriter.putModel("promotion_popup_info", popupInfo);
            jsonWriter.putModel("promotion_video_info", videoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonWriter.json;
    }

    /**
     * Returns null when the key is absent. getJSONObject throws if the value is not an object, and
     * that is caught, so {"promotion_app_info": "x"} also yields null.
     */
    public static class AppInfoParser implements JsonParser<AppInfo> {

        @Override
        public AppInfo parse(JSONObject json, String key) {
            if (json.has(key)) {
                try {
                    return new AppInfo(json.getJSONObject(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Same contract as AppInfoParser, building a PopupInfo.
     */
    public static class PopupInfoParser implements JsonParser<PopupInfo> {

        @Override
        public PopupInfo parse(JSONObject json, String key) {
            if (json.has(key)) {
                try {
                    return new PopupInfo(json.getJSONObject(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Same contract as AppInfoParser, building a VideoInfo.
     */
    public static class VideoInfoParser implements JsonParser<VideoInfo> {

        @Override
        public VideoInfo parse(JSONObject json, String key) {
            if (json.has(key)) {
                try {
                    return new VideoInfo(json.getJSONObject(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
