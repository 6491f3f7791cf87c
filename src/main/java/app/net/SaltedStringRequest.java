package app.net;

import java.security.NoSuchAlgorithmException;

/**
 * 请求接口并返回字符串结果
 *
 */
public class SaltedStringRequest extends AbstractRequestHandler<ResultListener3<String>> {
    public final String salt;
    public final MessageTaskHandler signer;

    public SaltedStringRequest(MessageTaskHandler signer, ResultListener3<String> callback, String salt) {
        super(callback);
        this.signer = signer;
        this.salt = salt;
    }

    @Override
    public void handleRequest(SignatureParams params, ResultListener3<String> callback) throws NoSuchAlgorithmException {
        // salt is used twice: as the path appended to the base URL, and as input to buildParams.
        String s = this.signer.getBaseUrl() + this.salt;
        HttpClient.request(s, this.signer.buildParams(this.salt, params, null), callback);
    }
}
