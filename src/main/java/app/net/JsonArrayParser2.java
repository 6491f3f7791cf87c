package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayParser2 extends JsonParser3<ActionItem[]> {

	@Override
	public Object parse(JSONObject jsonObject, String key) {
		return parseArray(jsonObject, key);
	}

	/**
	 * Any failure yields null rather than a partial array: a missing key, a non-object element, or
	 * a throwing ActionItem constructor. An empty JSON array gives a zero-length array.
	 */
	public ActionItem[] parseArray(JSONObject jsonObject, String key) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			int length = jsonArray.length();
			ActionItem[] actionItems = new ActionItem[length];
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ActionItem actionItem = new ActionItem(object);
				actionItems[i] = actionItem;
			}

			return actionItems;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
