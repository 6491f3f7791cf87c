/*
 * Reads one ad entry from JSON through JsonWrapper and writes it back through JsonBuilder under
 * the same four keys. Because the keys match, the output of toJson can be read by the constructor
 * again.
 */
package app.net;

import org.json.JSONObject;

/**
 * An ad content an entrance puts into a list: the list ("hot" or another), its 1-based place
 * there, its promotion and the image it shows.
 */
public class AdContent implements JsonConvertible {
    public final String listName;
    public final int position;
    public final BannerInfo promotionInfo;
    public final StickerItem imageItem;

    public AdContent(JSONObject json) {
        JsonWrapper reader = new JsonWrapper(json);
        // A missing list name stays null.
        listName = reader.getStringOrNull("list_name");
        // A missing position becomes 1, the first place.
        position = reader.getInt("position", 1);
        // Both nested models are built with their CREATOR: the promotion through getValue and the
        // image through getObject.
        promotionInfo = reader.getValue("promotion_info", BannerInfo.CREATOR);
        imageItem = reader.getObject("promotion_image_info", StickerItem.CREATOR);
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("list_name", listName);
        builder.putInt("position", position);
        builder.putModel("promotion_info", promotionInfo);
        builder.putModel("promotion_image_info", imageItem);
        return builder.json;
    }
}
