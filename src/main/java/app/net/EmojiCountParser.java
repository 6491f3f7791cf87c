/*
 * Reads the JSON object nested under the given key into a StatusInfo, with the new emoji count as
 * its code and the count timestamp string as its message; parse only delegates here.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiCountParser extends JsonParser3 {
    @Override
    public Object parse(JSONObject object, String key) {
        return parseEmojiCount(object, key);
    }

    public StatusInfo parseEmojiCount(JSONObject object, String key) {
        try {
            JSONObject jsonObject = object.getJSONObject(key);
            StatusInfo statusInfo = new StatusInfo();
            // An absent or JSON-null field leaves that StatusInfo field at its default.
            if (jsonObject.has("newEmojiCount") && !jsonObject.isNull("newEmojiCount")) {
                statusInfo.setCode(jsonObject.getInt("newEmojiCount"));
            }
            if (jsonObject.has("newEmojiCountTimestamp") && !jsonObject.isNull("newEmojiCountTimestamp")) {
                statusInfo.setMessage(jsonObject.getString("newEmojiCountTimestamp"));
            }
            return statusInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
