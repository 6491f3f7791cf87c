/*
 * JSON model for a promotion that holds image info and promotion info. The constructor and toJson
 * use the same two keys, so a parsed promotion writes back under the same field names.
 */
package app.net;

import org.json.JSONObject;

public class Promotion implements JsonConvertible {
    public static final JsonArrayParser<Promotion> CREATOR = new JsonObjectArrayConverter();
    public final StickerItem promotionImageInfo;
    public final BannerInfo promotionInfo;

    /**
     * The converter argument is ignored, so parsing matches the one-argument constructor.
     */
    public Promotion(JSONObject object, JsonObjectArrayConverter converter) {
        this(object);
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.putModel("promotion_image_info", this.promotionImageInfo);
        builder.putModel("promotion_info", this.promotionInfo);
        return builder.json;
    }

    public Promotion(JSONObject object) {
        JsonWrapper wrapper = new JsonWrapper(object);
        this.promotionImageInfo = wrapper.getObject("promotion_image_info", StickerItem.CREATOR);
        this.promotionInfo = wrapper.getValue("promotion_info", BannerInfo.CREATOR);
    }
}
