/*
 * Reads a string field from a JSONObject, giving null when the key is absent or holds JSON null;
 * parse just delegates to getStringOrNull.
 */
package app.net;

import org.json.JSONObject;

public final class JsonStringReader implements JsonParser {
  @Override
  public Object parse(JSONObject mapper, String key) {
    return this.getStringOrNull(mapper, key);
  }

  public String getStringOrNull(JSONObject mapper, String key) {
    if (mapper.has(key) && !mapper.isNull(key)) {
      // optString returns the value's string form, so a numeric field such as 5 comes back as "5".
      return mapper.optString(key);
    } else {
      return null;
    }
  }
}
