/*
 * Parses a named JSON array into JsonResponse objects.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArrayParser3 implements JsonParser<JsonResponse[]> {

	@Override
	public JsonResponse[] parse(final JSONObject obj, final String member) {
		return parseArray(obj, member);
	}

	public JsonResponse[] parseArray(JSONObject obj, String member) {
		JsonResponse[] result = null;
		// Returns null if the member is absent, or if it cannot be read as an array.
		if(obj.has(member)) {
			try {
				final JSONArray jArray = obj.getJSONArray(member);
				result = new JsonResponse[jArray.length()];
				for (int i = 0; i < result.length; i++) {
					try {
						JsonResponse response = new JsonResponse(jArray.getJSONObject(i));
						result[i] = response;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
