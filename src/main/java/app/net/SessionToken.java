/*
 * Pairs a token with an optional session id and packs both into one string. encode writes three
 * hex digits of the token length, the token and a session_id JSON object, runs that through
 * TripleDesUtil.OooO00o and prefixes "@@"; parse strips the prefix, runs TripleDesUtil.OooO0O0 and
 * splits the text apart.
 */
package app.net;

import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionToken {
    public final String token;
    public final String sessionId;

    public SessionToken(String token, String sessionId) {
        this.token = token;
        this.sessionId = sessionId;
    }

    public static SessionToken parse(String token) {
        // Input without "@@" is kept whole as the token with no session id; the input must be
        // non-null.
        if (token.startsWith("@@")) {
            try {
                String data = TripleDesUtil.OooO0O0(token.substring(2));
                String androidId = data.substring(0, 3);

                // The first three characters are hex for the token length, e.g. "00A" means the
                // next 10 characters are the token and the rest is the session JSON.
                int index = Integer.parseInt(androidId, 16);
                int offset = index + 3;

                String substring = data.substring(3, offset);
                JsonWrapper session = JsonWrapper.fromJson(data.substring(offset));
                if (session != null) {
                    return new SessionToken(substring, session.getStringOrNull("session_id"));
                } else {
                    return new SessionToken(substring, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure while decoding or splitting leaves the full input, prefix included, as
            // the token.
            return new SessionToken(token, null);
        }

        return new SessionToken(token, null);
    }

    private JSONObject buildSessionJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json leaves the key out when sessionId is null, giving an empty object.
            object.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Encrypts the token and the session object with TripleDesUtil, prefixed with "@@".
     */
    public String encode() {
        try {
            JSONObject session = buildSessionJson();
            String data = String.format(Locale.ENGLISH, "%03X%s%s", token.length(), token, session);
            String encrypt = TripleDesUtil.OooO00o(data);
            return "@@" + encrypt;

        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the plain token.
        }

        return token;
    }
}
