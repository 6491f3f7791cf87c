/*
 * Ad whose image and click URLs come from a nested JSON object; the other two AdInfo values stay
 * null.
 */
package app.net;

import org.json.JSONObject;

public class ImageAd extends AdInfo {
    /**
     * Yields null when the key is absent, holds JSON null, or is not an object.
     */
    public static final JsonParser<ImageAd> PARSER = (rootObj, key) -> (rootObj.has(key)
            && ! rootObj.isNull(key)) ? create(rootObj.optJSONObject(key)) : null;

    private static ImageAd create(JSONObject nativeObj){
        if (nativeObj != null) {
            JsonWrapper r = new JsonWrapper(nativeObj);
            return new ImageAd(r);
        }
        return null;
    }

    public ImageAd(JsonWrapper r) {
        super(r.getStringOrNull("imageUrl"), r.getStringOrNull("adUrl"), null, null);
    }
}
