/*
 * Builds an AdInfo from the JSON object under a key, taking imgUrl and redirectUrl, each null when
 * absent. The parser returns null when the key is missing, holds JSON null or is not an object.
 */
package app.net;

import org.json.JSONObject;

public class ImageRedirectInfo extends AdInfo {

	public static JsonParser<ImageRedirectInfo> parser = (json, key) -> {
        if(json.has(key) && !json.isNull(key)) {
            try {
                JSONObject e = json.getJSONObject(key);
                return new ImageRedirectInfo(e);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return null;
    };

	public ImageRedirectInfo(JSONObject imageInfo) {
		super(imageInfo.optString("imgUrl", null), imageInfo.optString("redirectUrl", null), null, null);
	}

}
