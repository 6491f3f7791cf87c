/*
 * After the base class parses body, a non-null "data" field is run through parser; a parser
 * exception is printed and leaves data unchanged.
 */
package app.net;

import org.json.JSONObject;

public class DataResponse<T> extends BaseJsonResponse<T> {
    public DataResponse(String body, JsonParser3<T> parser) {
        super(body);
        JSONObject json = getJson();
        if (json != null && json.has("data") && !json.isNull("data")) {
            try {
                data = parser.parse(json, "data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
