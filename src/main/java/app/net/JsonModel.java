/*
 * Wraps a BannerInfo as cached data, built either from a JSON object or from an existing value,
 * and exposes a factory and a reader for parsing.
 */
package app.net;

import org.json.JSONObject;

public class JsonModel extends CachedData<BannerInfo> {
    public static final JsonParser2<JsonModel> FACTORY = JsonModel::fromJson;
    public static final CachedData.Reader<JsonModel> CREATOR = new CachedData.Reader<>(JsonModel.FACTORY);

    public JsonModel(JSONObject json) {
        super(json, BannerInfo.CREATOR);
    }
    public JsonModel(BannerInfo info) {
        super(info);
    }

    /** Null for a null object. */
    public static JsonModel fromJson(JSONObject json) {
        return json != null ? new JsonModel(json) : null;
    }
}
