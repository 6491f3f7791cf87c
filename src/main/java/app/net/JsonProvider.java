/*
 * Contract for objects that can render themselves as a JSONObject.
 */
package app.net;

import org.json.JSONObject;

public interface JsonProvider {
    public JSONObject asJson();
}
