package app.net;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's HTTP requests on a worker pool. When a server base is set (a setting does it),
 * each of the SDK's fixed hosts is reached there instead, keeping its path.
 */
public class AdClient {
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /** The base (scheme, host, port) the SDK's hosts are pointed at; null keeps them. */
    public static String serverBase;

    public static String redirect(String url) {
        if (serverBase == null || !url.matches("https?://[^/]*(valnezo\\.com|emojistore\\.example|sticker-store\\.example|ads\\.example)(:\\d+)?(/.*)?")) {
            return url;
        }
        URI uri = URI.create(url);
        return serverBase + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static void request(String url, Map params, Dispatcher.BaseHandler handler, Parser2 parser) {
        EXECUTOR.execute(new Dispatcher(redirect(url), params, handler, parser));
    }

    public static void sendPost(String url, Map params, byte[] body, Dispatcher.BaseHandler handler, Parser2 parser) {
        EXECUTOR.execute(new PostRequest(redirect(url), params, handler, parser, "application/json", body));
    }
}
