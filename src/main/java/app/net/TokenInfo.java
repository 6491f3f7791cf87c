/*
 * Holds a parsed token; TYPE builds one from the object under a key.
 */
package app.net;

import org.json.JSONObject;

/**
 * An access token from the store's /token call and its lifetime in seconds.
 */
public class TokenInfo {
    public static final JsonParser<TokenInfo> TYPE = (json, key) -> {
        JSONObject token = json.optJSONObject(key);
        // A missing or non-object key gives null, and isNull is true for an absent access_token as
        // well as a JSON null; a missing expires_in reads as 0.
        return token == null || token.isNull("access_token") ? null
                : new TokenInfo(token.optString("access_token"), token.optLong("expires_in"));
    };

    public final String accessToken;
    public final long expiresIn;

    public TokenInfo(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
