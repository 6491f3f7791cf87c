package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayParser2 extends JsonParser3<ImageInfo[]> {

	@Override
	public ImageInfo[] parse(JSONObject jsonObject, String key) {
		return parseArray(jsonObject, key);
	}

	/**
	 * Any failure yields null rather than a partial array: a missing key, a non-object element, or
	 * a throwing ImageInfo constructor. An empty JSON array gives a zero-length array.
	 */
	public ImageInfo[] parseArray(JSONObject jsonObject, String key) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			int length = jsonArray.length();
			ImageInfo[] imageInfos = new ImageInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ImageInfo imageInfo = new ImageInfo(object);
				imageInfos[i] = imageInfo;
			}

			return imageInfos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
