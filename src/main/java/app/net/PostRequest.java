/*
 * Configures an HttpURLConnection for a POST with a given content type and optional body; the URL,
 * request map, handler and parser pass unchanged to Dispatcher.
 */
package app.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * A {@link Dispatcher} that configures a {@code POST} request.
 *
 */
public final class PostRequest extends Dispatcher {

    public final String contentType;
    public final byte[] body;

    /**
     * Create a {@code POST} request with the given content type and body.
     */
    public PostRequest(String aURL, Map request, BaseHandler fetcher, Parser2 encoder, String contentType, byte[] content) {
        super(aURL, request, fetcher, encoder);
        this.contentType = contentType;
        this.body = content;
    }

    @Override
    public void configure(HttpURLConnection aConnection) throws IOException {
        aConnection.setRequestMethod("POST");
        aConnection.setDoOutput(true);
        aConnection.setUseCaches(false);
        aConnection.setRequestProperty("Content-Type", contentType);
        // With a null body only the method and content type are set and nothing is written.
        if (body != null) {
            // Content-Length must be set before getOutputStream, because opening the stream
            // commits the request headers; try-with-resources closes the stream after writing.
            aConnection.setRequestProperty("Content-Length", String.valueOf(body.length));
            try (final OutputStream output = aConnection.getOutputStream()) {
                output.write(body);
            }
        }
    }

}
