/*
 * Parses the named child of a JSONObject into a Promotion. It returns null when the key is missing
 * or construction throws, after printing the stack trace.
 */
package app.net;

import com.valnezo.app.promotion.Promotion;

import org.json.JSONObject;

public class StoreJsonParser implements JsonParser<Promotion> {

	@Override
	public Promotion parse(JSONObject json, String objectName) {
		return parseNestedObject(json, objectName);
	}

	/**
	 * 解析object
	 * 
	 * @param json
	 *            整体数据
	 */
	public Promotion parseNestedObject(JSONObject json, String objectName) {
		if (json.has(objectName)) {
			try {
				Promotion promotion = new Promotion(json.getJSONObject(objectName));
				return promotion;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
