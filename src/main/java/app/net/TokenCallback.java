package app.net;

public class TokenCallback extends Dispatcher.BaseHandler {

    public final StoreHandler storeHandler;
    public final com.valnezo.a.k.i sharedPrefs;
    public final ResultListener4 callback;
    public final String appId;

    public TokenCallback(StoreHandler storeHandler, com.valnezo.a.i.a_2.a_3 responseHandler, com.valnezo.a.k.i sharedPrefs, ResultListener4 callback, String appId) {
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
        // The success payload must be a String; anything else fails the cast.
        parseResponse((String) obj);
    }

    public void parseResponse(String json) {
        BaseJsonResponse response = new DataResponse<>(json, new AccessTokenParser());
        int errorCode = response.getErrorCode();
        if (errorCode == 0) {
            StampedText stampedText = (StampedText) response.getData();
            if (stampedText != null) {
                long expireTimeMillis;
                long timestamp = stampedText.timestamp;
                // 有效期不小于七天时按一天计算
                if (timestamp * 1000 < 7 * 24 * 60 * 60 * 1000) {
                    expireTimeMillis = timestamp * 1000; // 秒 => 毫秒
                } else {
                    expireTimeMillis = 24 * 60 * 60 * 1000;
                }
                // 提前一分钟过期
                expireTimeMillis = System.currentTimeMillis() + expireTimeMillis - 60 * 1000;
                // Token and expiry are saved before the callback fires.
                sharedPrefs.OooOO0O(com.valnezo.store.c.a_2.TOKEN, stampedText.text);
                sharedPrefs.OooOO0(com.valnezo.store.c.a_2.EXPIRE_TIME, expireTimeMillis);
                com.valnezo.store.c.OooO00o accessToken = new com.valnezo.store.c.OooO00o(appId, stampedText.text, expireTimeMillis);
                callback.onSuccess(accessToken);
            } else {
                // A success code with no token data is reported as error 400.
                callback.onError(400, "ACI API response wrong.");
            }
        } else {
            callback.onError(errorCode, response.getMessage());
        }
    }

}
