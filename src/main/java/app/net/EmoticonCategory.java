/*
 * Builds an emoticon category from its JSON object, keeping the packages both parsed and as the
 * raw array, and writes the same keys back in asJson. ARRAY_CREATOR turns a JSON array into
 * categories one entry at a time, and get() exposes the category code through Supplier2.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonCategory implements JsonProvider, Supplier2<String> {

    /**
     * 分类id
     */
    public final String guid;
    /**
     * 是否被激活
     */
    public final boolean active;
    /**
     * 分类名称
     */
    public final String categoryName;
    /**
     * 分类code
     */
    public final String code;
    /**
     * sdk类型
     */
    public final String sdkType;
    /**
     * 分类下的表情包外层集合
     */
    public final EmojiPackageInfo[] packages;
    /** The same packages as the server sent them, with their emojis and authors (the store list's). */
    public final JSONArray packagesJson;
    /**
     * 单个分类解析创建类 （Json转对象）
     */
    public static final JsonParser2<EmoticonCategory> CREATOR = EmoticonCategory::new;

    /**
     * 分类数组解析创建类 （Json转对象）
     */
    public static final ArrayConverter<EmoticonCategory> ARRAY_CREATOR = array -> {
        int length = array.length();
        EmoticonCategory[] categories = new EmoticonCategory[length];
        for (int i = 0; i < length; i++) {
            // Null entries and entries whose parsing throws are left as null slots. The result
            // therefore always has the input's length, and callers must skip nulls.
            if (!array.isNull(i)) {
                try {
                    categories[i] = new EmoticonCategory(array.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return categories;
    };

    /**
     * json转对象
     */
    public EmoticonCategory(JSONObject json) {
        JsonWrapper reader = new JsonWrapper(json);
        this.guid = reader.getStringOrNull("guid");
        // A missing isActive flag counts as active.
        this.active = reader.getBoolean("isActive", true);
        this.categoryName = reader.getStringOrNull("category_name");
        this.code = reader.getStringOrNull("code");
        this.sdkType = reader.getStringOrNull("sdk_type");
        // The key is spelled emoticion_packages in both parsing and asJson, so the input must use
        // exactly that spelling.
        this.packages = reader.getTypedArray("emoticion_packages", EmojiPackageInfo.ARRAY_PARSER);
        // optJSONArray gives null when the key is absent or not an array.
        this.packagesJson = json.optJSONArray("emoticion_packages");
    }

    /**
     * 获取分类code
     */
    public String getCode() {
        return code;
    }

    @Override
    public JSONObject asJson() {
        JsonBuilder writer = new JsonBuilder();
        writer.put("guid", guid);
        writer.put("isActive", active);
        writer.put("category_name", categoryName);
        writer.put("code", code);
        writer.put("sdk_type", sdkType);
        // Without parsed packages the key is left out. packagesJson is never written back, so
        // asJson emits only the parsed form.
        if (packages != null) {
            JsonArray array = new JsonArray();
            for (EmojiPackageInfo value : packages) {
                array.add(value);
            }
            writer.putWrapper("emoticion_packages", array);
        }
        return writer.json;
    }

    @Override
    public String get() {
        return getCode();
    }
}
