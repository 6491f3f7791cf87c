/*
 * Handles the reply to an access-token request. On success it parses the JSON, computes an
 * absolute expiry time, stores the token and expiry in SharedPrefs, and hands an AccessToken to
 * the listener. Transport errors and nonzero error codes go to the listener's onError instead.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.store.StoreApiRequest;

public class TokenCallback extends Dispatcher.BaseHandler {

    public final AccessTokenRequestHandler storeHandler;
    public final SharedPrefs sharedPrefs;
    public final ResultListener4 callback;
    public final String appId;

    public TokenCallback(AccessTokenRequestHandler storeHandler, ThreadMode responseHandler, SharedPrefs sharedPrefs, ResultListener4 callback, String appId) {
        super(responseHandler);
        this.storeHandler = storeHandler;
        this.sharedPrefs = sharedPrefs;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void onSuccess(Object obj) {
        // Expects the dispatcher to deliver the response body as a String.
        parseResponse((String) obj);
    }

    public void parseResponse(String json) {
        BaseJsonResponse response = new DataResponse<>(json, new AccessTokenParser());
        int errorCode = response.getErrorCode();
        if (errorCode == 0) {
            StampedText stampedText = (StampedText) response.getData();
            if (stampedText != null) {
                long expireTimeMillis;
                // Read as seconds, so 3600 gives 3,600,000 ms below.
                long timestamp = stampedText.timestamp;
                // 有效期不小于七天时按一天计算
                if (timestamp * 1000 < 7 * 24 * 60 * 60 * 1000) {
                    expireTimeMillis = timestamp * 1000; // 秒 => 毫秒
                } else {
                    expireTimeMillis = 24 * 60 * 60 * 1000;
                }
                // 提前一分钟过期
                expireTimeMillis = System.currentTimeMillis() + expireTimeMillis - 60 * 1000;
                // The stored expiry is the same wall-clock value given to AccessToken. An
                // hour-long token is stored as now plus 3,540,000 ms.
                sharedPrefs.setString(StoreApiRequest.CacheKey.TOKEN, stampedText.text);
                sharedPrefs.setLong(StoreApiRequest.CacheKey.EXPIRE_TIME, expireTimeMillis);
                StoreApiRequest.AccessToken accessToken = new StoreApiRequest.AccessToken(appId, stampedText.text, expireTimeMillis);
                callback.onResult(accessToken);
            } else {
                // A success code without parseable data is reported as error 400.
                callback.onError(400, "ACI API response wrong.");
            }
        } else {
            callback.onError(errorCode, response.getMessage());
        }
    }

}
