package app.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the pagination object under a key.
 */
public class PageInfoParser implements JsonParser<PageInfo> {
    @Override
    public PageInfo parse(JSONObject json, String key) throws JSONException {
        return new PageInfo(json.getJSONObject(key));
    }
}
