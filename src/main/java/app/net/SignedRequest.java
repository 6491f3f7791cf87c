/*
 * The base calls handleRequest with a token and the handler. The request then has the client sign
 * its path and parameters, and posts the body to the client's base string followed by the path.
 * The response is parsed as a string for the handler.
 */
package app.net;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Signs a POST for a fixed path and parameters with the token it receives, then sends the body and
 * delivers the response body as a string.
 */
public class SignedRequest extends AbstractRequestHandler<Dispatcher.BaseHandler<String>> {
    public final RequestHandler client;
    public final String path;
    public final Map<String, String> params;
    public final byte[] body;

    public SignedRequest(RequestHandler client, Dispatcher.BaseHandler<String> handler, String path, Map<String, String> params, byte[] body) {
        super(handler);
        this.client = client;
        this.path = path;
        this.params = params;
        this.body = body;
    }

    @Override
    public void handleRequest(BaseListener token, Dispatcher.BaseHandler<String> handler) throws NoSuchAlgorithmException {
        // The signed map, not params, is what goes out as the request's parameters.
        Map<String, String> signed = client.sign(path, token, params);
        // The URL is getAlgorithm's string with path appended exactly as given; no separator is
        // inserted between them.
        AdClient.sendPost(client.getAlgorithm() + path, signed, body, handler, Parser2.STRING_PARSER);
    }
}
