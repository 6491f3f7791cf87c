/*
 * Holds a sticker's fields read from a JSON object. toJson writes them back under the same keys:
 * guid and image as strings, and style, width and height as ints.
 */
package app.net;

import org.json.JSONObject;

public class StickerItem implements JsonConvertible {

    public final String guid;
    public final String image;
    public final int style;
    public final int width;
    public final int height;

    public StickerItem(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        guid = wrapper.getStringOrNull("guid");
        image = wrapper.getStringOrNull("image");
        // The fallback passed to getInt is 1 for style and 0 for width and height.
        style = wrapper.getInt("style", 1);
        width = wrapper.getInt("width", 0);
        height = wrapper.getInt("height", 0);
    }

    /**
     * CREATOR exposes one shared StickerItemParser as this type's JsonParser.
     */
    public static final JsonParser<StickerItem> CREATOR = new StickerItemParser();

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("guid", guid);
        builder.put("image", image);
        builder.putInt("style", style);
        builder.putInt("width", width);
        builder.putInt("height", height);
        return builder.json;
    }
}
