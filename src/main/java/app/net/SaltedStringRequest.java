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
    public void handleRequest(BaseListener params, ResultListener3<String> callback) throws NoSuchAlgorithmException {
        // salt is used twice: as the path appended to the base URL, and as input to sign.
        String s = this.signer.getAlgorithm() + this.salt;
        HttpHelper.post(s, this.signer.sign(this.salt, params, null), callback);
    }
}
