/*
 * Parses a handshake JSON object into a session id, upgrade names, and ping interval and timeout.
 * The string constructor parses the text and delegates; any missing key or wrong type raises
 * JSONException from the org.json getters, so no half-filled object is returned.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Handshake {
    public String[] upgrades;
    public long pingTimeout;
    public String sid;
    public long pingInterval;

    public Handshake(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public Handshake(JSONObject data) throws JSONException {
        JSONArray upgradesJSON = data.getJSONArray("upgrades");
        String[] upgrades = new String[upgradesJSON.length()];
        for (int i = 0; i < upgrades.length; ++i) {
            upgrades[i] = upgradesJSON.getString(i);
        }

        this.sid = data.getString("sid");
        this.upgrades = upgrades;
        this.pingInterval = data.getLong("pingInterval");
        this.pingTimeout = data.getLong("pingTimeout");
    }
}
