/*
 * Implemented by types that can produce a JSONObject of themselves.
 */
package app.net;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject toJson();
}
