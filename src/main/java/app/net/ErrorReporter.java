/*
 * A listener for the hot keywords request: onKeywords gets the list on success, and onError gets a
 * code and message otherwise.
 */
package app.net;

import java.util.List;

/**
 * What the GIF search view is told of its hot keywords: the list, on the main thread, or the
 * error.
 */
public interface ErrorReporter {
    void onKeywords(List<String> keywords);

    void onError(int code, String message);
}
