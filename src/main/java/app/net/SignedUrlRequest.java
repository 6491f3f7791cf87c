/*
 * Sends one signed request once a token has been obtained. handleRequest asks the client to add
 * common and signature parameters for the stored path using the token, then sends the result to
 * the client's getAlgorithm() prefix joined with the path, with the handler parsing the response
 * as a string.
 */
package app.net;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SignedUrlRequest
        extends AbstractRequestHandler<Dispatcher.BaseHandler<String>> {
    public final RequestHandler client;
    public final Map params;
    public final String path;

    public SignedUrlRequest(RequestHandler client, Dispatcher.BaseHandler baseHandler, String url, Map params) {
        super(baseHandler);
        this.client = client;
        this.path = url;
        this.params = params;
    }

    @Override
    public void handleRequest(BaseListener token,
                              Dispatcher.BaseHandler<String> handler) throws NoSuchAlgorithmException {
        // sign may add to and return the same map held in params, and its NoSuchAlgorithmException
        // propagates out of handleRequest.
        final Map<String, String> mapWithSignature = this.client.sign(path, token, this.params);
        // Send request to the server side.
        AdClient.request(client.getAlgorithm() + path, mapWithSignature,
                handler, Parser2.STRING_PARSER);
    }
}
