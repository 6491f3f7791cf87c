/*
 * Models one emoji entry parsed from a JSON object and written back under the same keys. Its code
 * serves as the keyword. Fields are fixed once parsed, and the static parser builds instances for
 * JSON payloads.
 */
package app.net;

import org.json.JSONObject;

public class EmojiItem2 implements KeywordSource {
    /**
     * Shared parser instance typed for this class, for use wherever a parser of emoji items is
     * expected, such as the payload parser of a response.
     */
    public static final JsonParser<EmojiItem2> CREATOR = new NestedJsonParser();

    public final String guid;
    public final String thumb;
    public final String main;
    public final int width;
    public final int height;
    public final int classify;
    public final long fsize;
    public final String text;
    public final String code;
    public final String packageId;

    /**
     * Missing keys fall back as follows: width, height and classify become 0, fsize becomes -1
     * (marking an unknown size), and strings become null.
     */
    public EmojiItem2(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        guid = wrapper.getStringOrNull("guid");
        thumb = wrapper.getStringOrNull("thumb");
        main = wrapper.getStringOrNull("main");
        width = wrapper.getInt("width", 0);
        height = wrapper.getInt("height", 0);
        classify = wrapper.getInt("classify", 0);
        fsize = wrapper.getLong("fsize", -1L);
        text = wrapper.getStringOrNull("text");
        code = wrapper.getStringOrNull("code");
        packageId = wrapper.getStringOrNull("package_id");
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("guid", guid);
        builder.put("thumb", thumb);
        builder.put("main", main);
        builder.putInt("width", width);
        builder.putInt("height", height);
        builder.putInt("classify", classify);
        builder.put("fsize", fsize);
        builder.put("text", text);
        builder.put("code", code);
        builder.put("package_id", packageId);
        return builder.json;
    }

    @Override
    public String getKeyword() {
        return code;
    }
}
