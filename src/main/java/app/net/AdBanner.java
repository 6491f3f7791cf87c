/*
 * Builds an ad banner from a JSON object: the four URL fields go to the AdInfo base, and sckId,
 * extTitle and extDesc are read through JsonWrapper, so absent keys come out as null.
 */
package app.net;

import org.json.JSONObject;

public class AdBanner extends AdInfo {
    public static final JsonParser<AdBanner> PARSER = (json, key) -> {
        if (json.has(key) && !json.isNull(key)) {
            return new AdBanner(json.optJSONObject(key));
        } else {
            return null;
        }
    };

    public final String extTitle;
    public final String extDesc;
    public final Long sckId;

    public AdBanner(JSONObject json) {
        super(json.optString("imageUrl", null), json.optString("activityUrl", null),
                json.optString("reportExposureUrl", null), json.optString("reportClickUrl", null));
        JsonWrapper wrapper = new JsonWrapper(json);
        // Null when sckId is absent, holds JSON null or cannot be read as a long.
        this.sckId = wrapper.getNullableLong("sckId");
        this.extTitle = wrapper.getStringOrNull("extTitle");
        this.extDesc = wrapper.getStringOrNull("extDesc");
    }

}
