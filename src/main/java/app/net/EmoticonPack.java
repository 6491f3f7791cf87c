/*
 * Holds one emoticon pack's metadata and emoticon list, built from a server JSON object by
 * fromJson, or from a JSON array in one pass by PARSER. After parsing, fields are read directly or
 * through getters, and get() supplies the guid as the pack's Supplier2 value, the same as getId().
 */
package app.net;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonPack implements Supplier2 {
    /**
     * Each slot matches the array index; an element that is not a JSON object gives null from
     * optJSONObject, and fromJson turns that into a null slot rather than skipping it.
     */
    public static final ArrayConverter<EmoticonPack> PARSER = array -> {
        EmoticonPack[] data = new EmoticonPack[array.length()];
        for (int i = 0; i < data.length; i += 1)
            data[i] = EmoticonPack.fromJson(array.optJSONObject(i));
        return data;
    };

    public String guid;
    public String name;
    public String banner;
    public String intro;
    public String copyright;
    public String authorDescription;
    public String authorGuid;
    public String authorName;
    public String authorIcon;
    public Date createTime;
    public Date updateTime;
    public Integer displayOrder;
    public String cover;

    public String type;
    public String preload;
    public String recommendPic;
    public String md5Code;

    public String chatIcon;
    public int promotion;
    public List<EmojiData> emoticons;
    public boolean isEmoji;
    public EmojiTag[] tags;
    public String restrictRegion;

    /**
     * Every scalar read uses an opt getter, so a missing key yields an empty string, 0 or false
     * instead of throwing.
     */
    public static EmoticonPack fromJson(JSONObject json) {
        if (json == null)
            return null;

        final EmoticonPack pack = new EmoticonPack();
        pack.guid = json.optString("guid");
        pack.name = json.optString("name");
        pack.banner = json.optString("banner");
        pack.intro = json.optString("intro");
        pack.copyright = json.optString("copyright");
        JSONObject authorDetail = json.optJSONObject("author_detail");
        // Without author_detail the four author fields remain null, unlike the top-level strings,
        // which become empty.
        if (authorDetail != null) {
            pack.authorGuid = authorDetail.optString("guid");
            pack.authorName = authorDetail.optString("name");
            pack.authorIcon = authorDetail.optString("icon");
            pack.authorDescription = authorDetail.optString("description");
        }
        // A missing createtime gives optLong's 0, so the Date is the epoch instant rather than
        // null; values are read as milliseconds, as Date(long) expects.
        pack.createTime = new Date(json.optLong("createtime"));
        pack.updateTime = new Date(json.optLong("updatetime"));
        // Boxed into an Integer, so displayOrder is never null after fromJson; a missing key gives
        // 0.
        pack.displayOrder = json.optInt("display_order");

        JSONArray emos = json.optJSONArray("emoticions");
        // emoticons stays null when the array is absent, and non-object elements are skipped, so
        // the list can be shorter than the JSON array, e.g. three elements with one string give
        // two entries.
        if (emos != null) {
            pack.emoticons = new ArrayList<>(emos.length());
            for (int i = 0, z = emos.length(); i < z; i++) {
                JSONObject o = emos.optJSONObject(i);
                if (o != null)
                    pack.emoticons.add(new EmojiData(o));
            }
        }
        pack.tags = new JsonWrapper(json).getTypedArray("tags", EmojiTag.FACTORY);

        pack.type = json.optString("type");

        pack.chatIcon = json.optString("chat_icon");
        pack.cover = json.optString("cover");

        pack.isEmoji = json.optBoolean("is_emoji");
        pack.promotion = json.optInt("promotion");
        pack.recommendPic = json.optString("recommend_pic");
        pack.md5Code = json.optString("md5_code");
        pack.preload = json.optString("preload");
        pack.restrictRegion = json.optString("restrict_region");

        return pack;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getPromotion() {
        return promotion;
    }

    public String getGuid() {
        return guid;
    }

    public String getBanner() {
        return banner;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCopyright() {
        return copyright;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public List<EmojiData> getEmoticons() {
        return emoticons;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public String getPreload() {
        return preload;
    }

    public boolean isEmoji() {
        return isEmoji;
    }

    public String getId() {
        return guid;
    }

    @Override
    public Object get() {
        return getId();
    }
}
