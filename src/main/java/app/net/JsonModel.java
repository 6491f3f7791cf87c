package app.net;

import org.json.JSONObject;

public class JsonModel extends CachedData<PromotionInfo> {
    public static final JsonParser2<JsonModel> FACTORY = new DefaultModelCreator();
    /**
     * FACTORY must stay declared above, since static fields initialise in order.
     */
    public static final CachedData.Reader<JsonModel> CREATOR = new CachedData.Reader<>(JsonModel.FACTORY);

    public JsonModel(JSONObject json) {
        super(json, PromotionInfo.CREATOR);
    }
    public JsonModel(PromotionInfo info) {
        super(info);
    }
}
