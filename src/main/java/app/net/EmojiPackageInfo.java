/*
 * Holds one emoji package's metadata read from a JSON object, and converts it back into JSON or
 * into the SDK's EmojiPackage bean. The constructor reads each key through JsonWrapper: 0 is the
 * default for the two times and promotion, and false for is_emoji. asJson writes the same keys the
 * constructor reads. ARRAY_PARSER turns a JSON array into an array of the same length, one object
 * per element.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.Date;

import org.json.JSONObject;

//表情包信息
public class EmojiPackageInfo implements JsonProvider {

    /**
     * A null element, or one whose parsing throws, stays null in the result; [{...}, null] gives
     * an array of two whose second entry is null, so callers must check each entry.
     */
    public static final ArrayConverter<EmojiPackageInfo> ARRAY_PARSER =
              array -> {
                    int length = array.length();
                    EmojiPackageInfo[] emojis = new EmojiPackageInfo[length];
                    for (int i = 0; i < length; i++) {
                        if (!array.isNull(i)) {
                            try {
                                emojis[i] = new EmojiPackageInfo(array.getJSONObject(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return emojis;
    };


    public final String guid;

    public final String name;

    public final String banner;

    public final String intro;

    public final String copyright;

    public final String author;

    /**
     * Passed straight to Date in toEmojiPackage, so the value is taken as milliseconds since the
     * epoch.
     */
    public final long createTime;

    public final long updateTime;

    public final String type;

    public final int promotion;

    public final String cover;

    public final String preload;

    /**
     * Read and written back to JSON, but toEmojiPackage does not copy it into the bean.
     */
    public final String sdkType;

    public final boolean isEmoji;

    public final String chatIcon;

    public final String recommendPic;


    public EmojiPackageInfo(JSONObject json){
        JsonWrapper wrapper = new JsonWrapper(json);
        this.guid = wrapper.getStringOrNull("guid");
        this.name = wrapper.getStringOrNull("name");
        this.banner = wrapper.getStringOrNull("banner");
        this.intro = wrapper.getStringOrNull("intro");
        this.copyright = wrapper.getStringOrNull("copyright");
        this.author = wrapper.getStringOrNull("author");
        this.createTime = wrapper.getLong("createtime", 0);
        this.updateTime = wrapper.getLong("updatetime", 0);
        this.type = wrapper.getStringOrNull("type");
        this.promotion = wrapper.getInt("promotion", 0);
        this.cover = wrapper.getStringOrNull("cover");
        this.preload = wrapper.getStringOrNull("preload");
        this.sdkType = wrapper.getStringOrNull("sdk_type");
        this.isEmoji = wrapper.getBoolean("is_emoji", false);
        this.chatIcon = wrapper.getStringOrNull("chat_icon");
        this.recommendPic = wrapper.getStringOrNull("recommend_pic");
    }

    /**
     * Builds a new bean on each call; a missing time, read as 0, becomes Date(0), the start of the
     * epoch.
     */
    public EmojiPackage toEmojiPackage(){
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setGuid(this.guid);
        emojiPackage.setName(name);
        emojiPackage.setBanner(banner);
        emojiPackage.setIntro(intro);
        emojiPackage.setCopyright(copyright);
        emojiPackage.setAuthor(author);
        Date date = new Date(this.createTime);
        emojiPackage.setCreatetime(date);
        date = new Date(this.updateTime);
        emojiPackage.setUpdatetime(date);
        emojiPackage.setType(type);
        emojiPackage.setPromotion(promotion);
        emojiPackage.setCover(cover);
        emojiPackage.setPreload(preload);
        emojiPackage.setIs_emoji(this.isEmoji);
        emojiPackage.setChatIcon(chatIcon);
        emojiPackage.setRecommend_pic(recommendPic);

       return  emojiPackage;
    }



    @Override
    public JSONObject asJson() {
        JsonBuilder writer = new JsonBuilder();
        writer.put("guid", guid);
        writer.put("name", name);
        writer.put("banner", banner);
        writer.put("intro", intro);
        writer.put("copyright", copyright);
        writer.put("author", author);
        writer.put("createtime", createTime);
        writer.put("updatetime", updateTime);
        writer.put("type", type);
        writer.putInt("promotion", promotion);
        writer.put("cover", cover);
        writer.put("preload", preload);
        writer.put("sdk_type", sdkType);
        writer.put("is_emoji", isEmoji);
        writer.put("chat_icon", chatIcon);
        writer.put("recommend_pic", recommendPic);
        return writer.json;
    }
}
