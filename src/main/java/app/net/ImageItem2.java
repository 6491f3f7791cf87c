/*
 * Reads guid, image, style, width and height from a JSON object through JsonWrapper, passing 1 as
 * the style default and 0 for width and height.
 */
package app.net;

import org.json.JSONObject;

public class ImageItem2 {
    public static final JsonParser<ImageItem2> CREATOR = new ImageItem2Parser();
    public final int height, width;

    public final int style;
    public final String guid, image;

    public ImageItem2(JSONObject json) {
        JsonWrapper jw = new JsonWrapper(json);

        guid = jw.getStringOrNull("guid");
        image = jw.getStringOrNull("image");
        style = jw.getInt("style", 1);
        width = jw.getInt("width", 0);
        height = jw.getInt("height", 0);
    }
}
