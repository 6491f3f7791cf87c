/*
 * Runs one HTTP request on whichever thread executes it. run builds the URL with encoded query
 * parameters, opens the connection and lets configure set the method. It then reads the whole body
 * and sends it down one of two paths: a 2xx body goes through the parser to handler.postSuccess,
 * and anything else goes to postError. BaseHandler then posts the callback to the thread its
 * ThreadMode picks. configure runs before getResponseCode, which is the call that sends the
 * request, so a subclass must set everything it needs there.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request of the SDK: the parameters go into the query string, configure sets the method
 * (GET here, POST in PostRequest), and the parsed body or the error reaches the handler on the
 * thread it asks for.
 */
public class Dispatcher implements Runnable {
    public final String url;
    public final Map<String, String> params;
    public final BaseHandler handler;
    public final Parser2 parser;

    public Dispatcher(String url, Map request, BaseHandler handler, Parser2 parser) {
        this.url = url;
        this.params = request;
        this.handler = handler;
        this.parser = parser;
    }

    public void configure(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
    }

    @Override
    public void run() {
        StringBuilder full = new StringBuilder(url);
        try {
            if (params != null && !params.isEmpty()) {
                // The separator is & when the URL already has a query, so {a=1} on x?k=v gives
                // x?k=v&a=1.
                full.append(url.contains("?") ? '&' : '?');
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Keys and values are UTF-8 form-encoded, and String.valueOf turns a null
                    // value into the text "null" instead of throwing.
                    full.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
                }
                // Removes the trailing & that the loop leaves after the last pair.
                full.setLength(full.length() - 1);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(full.toString()).openConnection();
            // Connecting and reading each get 15 seconds; a timeout throws and ends in the catch
            // below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            configure(connection);
            int code = connection.getResponseCode();
            // A code of 400 or above carries its body on the error stream, which can be null,
            // hence the check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                in.close();
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            String text = body.toString("UTF-8");
            // Only 2xx counts as success; any other code reaches postError with the body as its
            // message.
            if (code / 100 == 2) {
                handler.postSuccess(parser.parse(text));
            } else {
                handler.postError(code, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, parser exceptions included, reaches the handler as code 500 with the
            // exception's text.
            handler.postError(HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e));
        }
    }

    /**
     * A request's handler: it gets the parsed body or the error code and message, on the thread
     * its ThreadMode names.
     */
    public abstract static class BaseHandler<T> implements AdRequest {
        public final ThreadMode mode;

        public BaseHandler(ThreadMode mode) {
            this.mode = mode;
        }

        public abstract void onSuccess(T data);

        public void postSuccess(Object data) {
            // The cast is erased, so the type is checked only when a subclass's onSuccess receives
            // the value.
            post(() -> onSuccess((T) data));
        }

        public void postError(int code, String message) {
            // onError has no body here, so it comes from the AdRequest interface that a concrete
            // handler implements.
            post(() -> onError(code, message));
        }

        private void post(Runnable task) {
            // UI and Background go through BackgroundScheduler and Heavy goes to AdClient's shared
            // executor. Any other mode runs the callback at once on the request's own thread.
            switch (mode) {
                case UI:
                    BackgroundScheduler.runOnMain(task);
                    break;
                case Background:
                    BackgroundScheduler.runOnBackground(task);
                    break;
                case Heavy:
                    AdClient.EXECUTOR.execute(task);
                    break;
                default:
                    task.run();
            }
        }
    }
}
