/*
 * has() is checked first, so a missing key returns null quietly. An exception from getJSONObject
 * or from the BannerInfo constructor is printed and also gives null.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the BannerInfo under a key; null when it is missing or can't be read.
 */
public class BannerInfoParser implements JsonParser<BannerInfo> {
    @Override
    public BannerInfo parse(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return new BannerInfo(json.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
