/*
 * Turns a JSON array into an EmojiTag array of the same length, one element per index.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BeanArrayParser implements ArrayConverter {
    @Override
    public Object[] convert(JSONArray jSONArray) {
        return toBeanArray(jSONArray);
    }

    public EmojiTag[] toBeanArray(JSONArray jSONArray) {
        EmojiTag[] emojiTagArr = new EmojiTag[jSONArray.length()];
        for (int i = 0; i < emojiTagArr.length; i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null) {
                    emojiTagArr[i] = new EmojiTag(jSONObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojiTagArr;
    }
}
