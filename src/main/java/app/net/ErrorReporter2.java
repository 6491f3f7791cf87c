/*
 * Turns an unusable server reply into an onError call, with an HTTP status code and a message that
 * starts with the API name.
 */
package app.net;

import java.net.HttpURLConnection;

/**
 * Reports a server answer that can't be used to a request's callback, named by the API's tag.
 */
public class ErrorReporter2 {
    /** The answer could not be read at all. */
    public static void reportError(String api, AdRequest callback) {
        callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, api + " API response unreadable.");
    }

    /** The answer said success but held no data. */
    public static void reportMissing(String api, AdRequest callback) {
        // The code is 400 here and 500 for an unreadable reply, so a caller can tell the two cases
        // apart by code.
        callback.onError(HttpURLConnection.HTTP_BAD_REQUEST, api + " API response wrong.");
    }
}
