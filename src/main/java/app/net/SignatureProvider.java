/*
 * Contract for a signer that turns a method and its parameters into a signed parameter map.
 */
package app.net;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public interface SignatureProvider {
    String getAlgorithm();
    Map<String, String> sign(String method, BaseListener baseListener, Map<String, String> keyValues) throws NoSuchAlgorithmException;
    void init(ResultListener4 resultListener4);
}
