/*
 * Builds an ImageItem2 from the object under a key, returning null when the key is absent or
 * construction throws.
 */
package app.net;

import org.json.JSONObject;

public final class NestedObjectParser implements JsonParser {
	public ImageItem2 parseNested(JSONObject j, String key) {
		if(j.has(key)) {
			try {
				return new ImageItem2(j.getJSONObject(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public Object parse(JSONObject j, String key) {
		return parseNested(j, key);
	}
}
