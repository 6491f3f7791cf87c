/*
 * Image record built from a JSON object and written back to JSON under the same keys, with its
 * guid serving as its keyword. CREATOR parses instances through JsonObjectParser2.
 */
package app.net;

import org.json.JSONObject;

public class ImageItem implements KeywordSource {

    public static final JsonParser<ImageItem> CREATOR = new JsonObjectParser2();

    public final String guid;
    public final String thumb;
    public final String main;
    public final int width;
    public final int height;
    public final String text;
    public final int classify;
    /**
     * Read from the "fsize" key and -1 when absent, whereas width, height and classify default to
     * 0.
     */
    public final long fileSize;
    public final String gifThumb;
    public final String md5;
    public final String isAnimated;

    public ImageItem(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        guid = wrapper.getStringOrNull("guid");
        thumb = wrapper.getStringOrNull("thumb");
        main = wrapper.getStringOrNull("main");
        width = wrapper.getInt("width", 0);
        height = wrapper.getInt("height", 0);
        text = wrapper.getStringOrNull("text");
        classify = wrapper.getInt("classify", 0);
        fileSize = wrapper.getLong("fsize", -1L);
        gifThumb = wrapper.getStringOrNull("gif_thumb");
        md5 = wrapper.getStringOrNull("md5");
        // Kept as the raw string from the JSON, not as a boolean.
        isAnimated = wrapper.getStringOrNull("is_animated");
    }

    @Override
    public JSONObject toJson() {
        // Uses the same keys the constructor reads, including fsize for fileSize, so the output
        // can be fed back through the constructor.
        JsonBuilder sj = new JsonBuilder();
        sj.put("guid", guid);
        sj.put("thumb", thumb);
        sj.put("main", main);
        sj.putInt("width", width);
        sj.putInt("height", height);
        sj.putInt("classify", classify);
        sj.put("fsize", fileSize);
        sj.put("gif_thumb", gifThumb);
        sj.put("md5", md5);
        sj.put("is_animated", isAnimated);
        sj.put("text", text);
        return sj.json;
    }

    @Override
    public String getKeyword() {
        // The guid doubles as the keyword, so two items with the same guid match by keyword.
        return guid;
    }
}
