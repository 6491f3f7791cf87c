/*
 * Holds one emoji's fields and converts them between JSON, this immutable form and the SDK Emoji
 * bean. JSON_ARRAY_PARSER builds one object per array element. The JSON constructor reads each
 * field through JsonWrapper. toEmoji and the Emoji constructor copy the fields across in both
 * directions, translating tags element by element.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiData {

	public final String guid;
	
	public final String emoText;
	
	public final String emoCode;
	
	public final String thumbnail;
	
	public final String mainImage;
	
	public final EmojiTag[] tags;
	
	public final String packageId;
	
	public final boolean isEmoji;
	
	public static final ArrayConverter<EmojiData> JSON_ARRAY_PARSER = 
			new ArrayConverter<EmojiData>() {
		
		// An element that fails to parse is logged and left as null, so the returned array always
		// has the input's length and callers must expect null entries.
		@Override
		public EmojiData[] convert(JSONArray data) {
			final int len = data.length();
			EmojiData[] ret = new EmojiData[len];
			for(int i = 0; i < len; i++) {
				try {
					ret[i] = new EmojiData(data.getJSONObject(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ret;
		}
	};
	
	public EmojiData(JSONObject data) {
		JsonWrapper jr = new JsonWrapper(data);
		guid = jr.getStringOrNull("guid");
		emoText = jr.getStringOrNull("emo_text");
		emoCode = jr.getStringOrNull("emo_code");
		thumbnail = jr.getStringOrNull("thumbail");
		mainImage = jr.getStringOrNull("main_image");
		tags = jr.getTypedArray("tags", EmojiTag.FACTORY);
		packageId = jr.getStringOrNull("package_id");
		isEmoji = jr.getBoolean("is_emoji", false);
	}
	
	public Emoji toEmoji() {
		Emoji emoji = new Emoji();
		emoji.setGuid(guid);
		emoji.setEmoText(emoText);
		emoji.setEmoCode(emoCode);
		emoji.setThumbail(thumbnail);
		emoji.setMainImage(mainImage);
		// When tags is null the bean's tags are left unset rather than set to an empty list.
		if(tags != null){
			ArrayList<Tags> arrayList = new ArrayList<Tags>(tags.length);
			for(EmojiTag et : tags)
				arrayList.add(et.toTags());
			
			emoji.setTags(arrayList);
		}
		emoji.setPackageId(packageId);
		emoji.setIsEmoji(isEmoji);
		return emoji;
	}
	
    public EmojiData(Emoji emoji) {
		guid = emoji.getGuid();
		emoText = emoji.getEmoText();
		emoCode = emoji.getEmoCode();
		thumbnail = emoji.getThumbail();
		mainImage = emoji.getMainImage();
		List<Tags> list = emoji.getTags();
		if(list != null) {
			tags = new EmojiTag[list.size()];
			for(int i = 0; i < tags.length; i++) {
				Tags t = list.get(i);
				// A null list entry leaves a null slot at the same index, keeping positions
				// aligned with the source list.
				if(t != null)
					tags[i] = new EmojiTag(t);
			}
		} else {
			tags = null;
		}
		packageId = emoji.getPackageId();
		isEmoji = emoji.isEmoji();
	}
}
