/*
 * Holds one emoji entry read from JSON, its emoji_type and the matching parsed emoji, and writes
 * both back out. The constructor picks the parser by type and throws when the type or the parsed
 * value is null.
 */
package app.net;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 表情实体
 */
public class EmojiItem implements JsonConvertible {
    public final String emojiType;
    // 表情实体，emoji 类型为 EmojiItem2，gif 类型为 ImageItem

    public final KeywordSource emoji;

    //JSON化返回创建新对象（json -> 对象）
    public static final JsonParser<EmojiItem> CREATOR = new EmojiItemParser();

    public EmojiItem(JSONObject json) {

        //json解析器
        JsonWrapper reader = new JsonWrapper(json);
        String emojiType = reader.getStringOrNull("emoji_type");
        KeywordSource emoji = null;
        // Only "emoji" and "gif" pick a parser; any other type, including null, leaves emoji null.
        if (TextUtils.equals(emojiType, "emoji")) {
            emoji = reader.getValue("emoji", EmojiItem2.CREATOR);
        } else if (TextUtils.equals(emojiType, "gif")) {
            emoji = reader.getValue("emoji", ImageItem.CREATOR);
        }
        // An unknown type therefore ends in this exception, as does a null result from getValue,
        // and no object is built.
        if (emojiType == null || emoji == null) {
            throw new RuntimeException("No null entries!");
        }
        this.emoji = emoji;
        this.emojiType = emojiType;
    }

    //对象json化
    @Override
    public JSONObject toJson() {
        JsonBuilder emojiItem = new JsonBuilder();
        emojiItem.put("emoji_type", emojiType);
        // Written under the same "emoji" key that the constructor reads.
        emojiItem.putModel("emoji", emoji);

        return emojiItem.json;
    }
}
