/*
 * Any failure, including a missing key or a value that is not an object, is printed and gives
 * null, so callers must handle a null PageInfo.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the pagination object under a key.
 */
public class PageInfoParser implements JsonParser<PageInfo> {
    @Override
    public PageInfo parse(JSONObject json, String key) {
        try {
            return new PageInfo(json.getJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
