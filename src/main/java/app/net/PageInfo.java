/*
 * Holds paging metadata read from a JSONObject: count, total_count and offset. getInt throws
 * JSONException if any of the three is missing or not numeric, so a partial object is never built.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo {
    /**
     * One parser instance shared by all callers.
     */
    public final static JsonParser<PageInfo> PARSER = new PageInfoParser();

    public final int count;
    public final int totalCount;
    public final int offset;

    public PageInfo(JSONObject obj) throws JSONException {
        count = obj.getInt("count");
        totalCount = obj.getInt("total_count");
        offset = obj.getInt("offset");
    }
}
