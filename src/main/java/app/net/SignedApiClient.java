package app.net;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SignedApiClient extends MessageTaskHandler {

    public final ValnezoClient handler;

    public SignedApiClient(ValnezoClient messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public void init(SignatureRequest request) {
        // The refresh is posted as message 0, so it runs on the handler's thread, not the
        // caller's.
        handler.obtainMessage(0, new TokenRefreshTask(this, request)).sendToTarget();
    }

    @Override
    public Map<String, String> sign(String path,
                                    SignatureParams params,
                                    Map<String, String> requestParams) throws NoSuchAlgorithmException {
        requestParams = com.valnezo.store.c.OooOO0O(requestParams);
        // params must be this concrete type; any other SignatureParams fails here with
        // ClassCastException.
        com.valnezo.store.c.OooO00o accessToken = (com.valnezo.store.c.OooO00o) params;
        requestParams.put("openid", accessToken.OooO0OO);
        String token = accessToken.OooO00o;
        // openid is always put, but access_token only when a token is present.
        if (token != null) {
            requestParams.put("access_token", token);
        }
        // Any incoming signature entry is dropped before the map is passed on.
        requestParams.remove("signature");
        return com.valnezo.store.c.OooOO0(path, requestParams);
    }

    @Override
    public String getAlgorithm() {
        return "https://api.valnezo.com:1443/api/v1";
    }
}
