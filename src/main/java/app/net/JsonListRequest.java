package app.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A {@link BaseJsonResponse} whose data is the list parsed from the "data_list" array of the JSON.
 * 一个 BaseJsonResponse，其数据是从 JSON 的 "data_list" 数组解析出的列表。
 *
 * @param <T> The type of the items in the list
 */
public class JsonListRequest<T> extends BaseJsonResponse<List<T>> {
    /**
     * Create a response based on the json and parse the items of "data_list" right away.
     * Items the parser returns as null are skipped; an empty result leaves the data unset.
     * 根据 JSON 数据创建一个响应，并立即解析 "data_list" 中的项目。
     *
     * @param json The input json
     * @param parser The parser for the items
     */
    public JsonListRequest(String json, JsonParser3<T> parser) {
        super(json);
        JSONObject jsonObject = getJson();
        // A missing or JSON null data_list leaves data unset, as does a failed parse.
        if (jsonObject != null && jsonObject.has("data_list")
                && !jsonObject.isNull("data_list")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data_list");
                if (jsonArray.length() > 0) {
                    ArrayList<T> items = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        T item = parser.parse(jsonArray, i);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    // Data is assigned only after the whole loop, so an exception partway through
                    // drops the items parsed so far.
                    if (items.size() > 0) {
                        data = items;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
