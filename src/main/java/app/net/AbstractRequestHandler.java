/*
 * Base for handlers bound to one request context: the constructor records the context and its
 * creation time in milliseconds, subclasses implement handleRequest, and callers run it through
 * process, which reports failures to the context as status 500.
 */
package app.net;

import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public abstract class AbstractRequestHandler<C extends AdRequest> {
    public final C context;
    public final long createdTime;

    public AbstractRequestHandler(C context) {
        createdTime = System.currentTimeMillis();
        this.context = context;
    }

    public abstract void handleRequest(final BaseListener baseListener, C context) throws NoSuchAlgorithmException, JSONException;

    /**
     * Any exception from handleRequest, checked or runtime, becomes onError(500, "Internal
     * Error."). With a null context, it is only printed.
     */
    public void process(final BaseListener baseListener) {
        try {
            handleRequest(baseListener, context);
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                context.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Internal Error.");
            }
        }
    }

    /**
     * Reports the given message with status 500; with a null context nothing is sent.
     */
    public void sendError(String message) {
        if (context != null) {
            context.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, message);
        }
    }
}
