/*
 * A single-method body reader called by the request layer; it may let IOException escape.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * Consumes a response body as a stream (e.g. writes it to a file); what it returns is the result
 * the request's handler gets.
 */
public interface CallbackUtil {
    Object onSuccess(InputStream response) throws IOException;
}
