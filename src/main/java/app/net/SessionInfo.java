package app.net;

import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import java.util.Locale;

import org.json.JSONObject;

public class SessionInfo {
    public final String key;
    public final String sessionId;
    public final boolean tmpAdgif;

    public String getKey() {
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }

    private JSONObject toJson() {
        JsonBuilder jsonWriter = new JsonBuilder();
        jsonWriter.put("session_id", sessionId);
        // The flag is stored as 1 or 0; parse treats any nonzero value as true.
        jsonWriter.putInt("is_tmp_adgif", tmpAdgif ? 1 : 0);
        return jsonWriter.json;
    }

    public String encode() {
        try {
            // For key "abc" the plain text starts with "003abc", followed by the JSON; a null key
            // gives "000" and no key text. Three hex digits hold lengths up to 4095 (FFF).
            String encrypted = TripleDesUtil.OooO00o(String.format(Locale.ENGLISH, "%03X%s%s", key == null ? 0 : key.length(), key == null ? "" : key, toJson()));
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public SessionInfo(String key, String sessionId, boolean tmpAdgif) {
        this.key = key;
        this.sessionId = sessionId;
        this.tmpAdgif = tmpAdgif;
    }

    public static SessionInfo parse(String str) {
        String sessionKey = "session_id";
        JsonWrapper reader;
        if (str != null) {
            if (str.startsWith("http://") || str.startsWith("https://")) {
                // A URL input becomes the key itself, with a fixed session id text and the flag
                // false, and skips decryption entirely.
                return new SessionInfo(str, "legacy session id", false);
            }
            try {
                // layout: 3 hex digits with the key length, the key, then a JSON object
                String decrypted = TripleDesUtil.OooO0O0(str);
                // Parses the hex length and adds 3 so it becomes the key's end index:
                // "003abc{...}" gives 3+3=6, so the key is chars 3 to 6 and the JSON starts at 6.
                int length = Integer.parseInt(decrypted.substring(0, 3), 16) + 3;
                String key = decrypted.substring(3, length);
                boolean tmpAdgif = false;
                String sessionId;
                // If the remainder is not readable JSON, the session id stays null, but the key
                // and a false flag are still returned.
                if ((reader = JsonWrapper.fromJson(decrypted.substring(length))) != null) {
                    sessionId = reader.getStringOrNull(sessionKey);
                    if (reader.getInt("is_tmp_adgif", 0) != 0) {
                        tmpAdgif = true;
                    }
                } else {
                    sessionId = null;
                }

                return new SessionInfo(key, sessionId, tmpAdgif);
            } catch (Exception e) {
                // Decryption, hex or substring errors are printed and end in null, the same result
                // a null input gets.
                e.printStackTrace();
            }
        }
        return null;
    }
}
