/*
 * Builds a StampedText from the object under keyInParent, or returns null when that object is
 * missing, access_token is null or empty, or expires_in is negative.
 */
package app.net;

import android.text.TextUtils;

import org.json.JSONObject;

public class AccessTokenParser extends JsonParser3<StampedText> {
    @Override
    public StampedText parse(JSONObject parent, String keyInParent) {
        StampedText token = null;
        JSONObject tokenObj = parent.optJSONObject(keyInParent);
        if (tokenObj != null) {
            String simple = null;
            if (tokenObj.has("access_token") && !tokenObj.isNull("access_token")) {
                simple = tokenObj.optString("access_token", null);
            }
            // A missing or non-numeric expires_in reads as -1, which rejects the token.
            long expireIn = tokenObj.optLong("expires_in", -1L);
            if (!TextUtils.isEmpty(simple) && expireIn >= 0L) {
                token = new StampedText(simple, expireIn);
            }
        }
        return token;
    }
}
