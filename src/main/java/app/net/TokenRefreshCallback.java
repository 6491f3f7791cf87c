/*
 * Handles the reply to a token refresh. It parses the body into a TokenInfo, saves the token and
 * its expiry time under the TOKEN and EXPIRE_TIME keys, and passes a new AccessToken for sourceId
 * to the callback. An unparsable body, a non-zero error code and a reply without data each take a
 * separate error path instead.
 */
package app.net;

import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.store.StoreApiRequest;

public class TokenRefreshCallback implements ResultListener3<String> {
    public final TokenRefreshTask store;
    public final SharedPrefs tokenCache;
    public final ResultListener4 callback;
    public final String sourceId;

    public TokenRefreshCallback(TokenRefreshTask tokenRefreshTask, SharedPrefs sharedPrefs, ResultListener4 tokenCallback, String sourceId) {
        this.store = tokenRefreshTask;
        this.tokenCache = sharedPrefs;
        this.callback = tokenCallback;
        this.sourceId = sourceId;
    }

    @Override
    public void onError(int i, String str) {
        // Transport errors pass through unchanged.
        this.callback.onError(i, str);
    }

    @Override
    public void onResponse(String str) {
        ApiResponse parse = ApiResponse.parse(str, new ApiResponse.ObjectParser<>(TokenInfo.TYPE));
        if (parse == null) {
            ErrorReporter2.reportError("ACI", callback);
        } else if (parse.errorCode == 0) {
            if (parse.data != null) {
                // expiresIn is treated as seconds: 7200 becomes 7,200,000 ms, so the stored expiry
                // is now plus 7,200,000 minus 60,000.
                long j = ((TokenInfo) parse.data).expiresIn * 1000L;
                // Lifetimes of a week or more fall back to one day
                if (j >= 604800000L) {
                    j = 86400000L;
                }
                // Treat the token as expired one minute early
                long currentTimeMillis = (System.currentTimeMillis() + j) - 60000L;
                // The cache is written before the callback runs, so lookups made from the callback
                // read the new token.
                tokenCache.setString(StoreApiRequest.CacheKey.TOKEN, ((TokenInfo) parse.data).accessToken);
                tokenCache.setLong(StoreApiRequest.CacheKey.EXPIRE_TIME, currentTimeMillis);
                callback.onResult(new StoreApiRequest.AccessToken(sourceId, ((TokenInfo) parse.data).accessToken, currentTimeMillis));
                return;
            }
            ErrorReporter2.reportMissing("ACI", callback);
        } else {
            callback.onError(parse.errorCode, parse.message);
        }
    }
}
