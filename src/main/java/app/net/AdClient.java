/*
 * Every request runs on a shared pool and passes its URL through redirect first, so setting
 * serverBase moves all matching traffic at once. request and sendPost build a Dispatcher or a
 * PostRequest that parses with the given parser. fetch instead overrides the Dispatcher's run to
 * stream the body into a CallbackUtil.
 */
package app.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's HTTP requests on a worker pool. When a server base is set (a setting does it),
 * each of the SDK's fixed hosts is reached there instead, keeping its path.
 */
public class AdClient {
    /**
     * Four threads: a fifth concurrent request waits in the pool's queue until a thread frees.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /** The base (scheme, host, port) the SDK's hosts are pointed at; null keeps them. */
    public static String serverBase;

    public static String redirect(String url) {
        // Only http or https URLs whose host ends in one of the listed domains, with an optional
        // port, are rewritten. serverBase is joined directly to a path that starts with "/", so it
        // needs no trailing slash.
        if (serverBase == null || !url.matches("https?://[^/]*(valnezo\\.com|emojistore\\.example|sticker-store\\.example|ads\\.example)(:\\d+)?(/.*)?")) {
            return url;
        }
        URI uri = URI.create(url);
        return serverBase + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static void request(String url, Map params, Dispatcher.BaseHandler handler, Parser2 parser) {
        EXECUTOR.execute(new Dispatcher(redirect(url), params, handler, parser));
    }

    /** GETs the URL and hands the body, as a stream, to processor; its result goes to the handler. */
    public static void fetch(String url, Map params, Dispatcher.BaseHandler handler, CallbackUtil processor) {
        EXECUTOR.execute(new Dispatcher(redirect(url), params, handler, null) {
            @Override
            public void run() {
                try {
                    // this.url is the redirected URL the Dispatcher was built with.
                    HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
                    configure(connection);
                    int code = connection.getResponseCode();
                    // Any non-2xx code posts an error with the server's message and skips the
                    // body; e.g. 404 / 100 gives 4, and 301 / 100 gives 3.
                    if (code / 100 != 2) {
                        handler.postError(code, connection.getResponseMessage());
                        connection.disconnect();
                        return;
                    }
                    // try-with-resources closes the stream after processor returns, so the
                    // processor must read everything it needs inside onSuccess.
                    try (InputStream in = connection.getInputStream()) {
                        handler.postSuccess(processor.onSuccess(in));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown by the processor, is reported as 500
                    // with the exception's text.
                    handler.postError(HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e));
                }
            }
        });
    }

    public static void sendPost(String url, Map params, byte[] body, Dispatcher.BaseHandler handler, Parser2 parser) {
        EXECUTOR.execute(new PostRequest(redirect(url), params, handler, parser, "application/json", body));
    }
}
