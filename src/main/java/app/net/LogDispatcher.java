/*
 * Formats log messages and fans them out to registered printers, each of which decides by priority
 * and tag whether to take a message. The level methods map to fixed priorities: debug 2, verbose
 * and json 3, wtf 4, warn 5, exception and info 6, error 7. All of them funnel into the
 * synchronized four-argument log. A tag set through tag() lives in a thread-local and is used up
 * by the next message logged on that thread. JSON and XML strings are pretty-printed and then
 * logged through json at priority 3.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDispatcher implements Logger4 {
    public static final int LEVEL_VERBOSE = 2;
    /**
     * Registered printers, consulted in insertion order on every log call.
     */
    public final List<ResponseListener> printers = new ArrayList<>();
    /**
     * Per-thread pending tag; tag() sets it and popTag() clears it, so each thread's tag affects
     * only its own next message.
     */
    public final ThreadLocal<String> tag = new ThreadLocal<>();

    @NonNull
    private String formatMessage(@NonNull String message, @Nullable Object... args) {
        // Formats only when arguments are given, so a message containing a literal % and no
        // arguments passes through untouched; ("id=%d", 5) gives "id=5".
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    @Nullable
    private String popTag() {
        // Removing the value after reading makes the tag one-shot: tag("Net").debug("a") tags "a",
        // but a following debug("b") goes out with a null tag.
        String value = this.tag.get();
        if (value != null) {
            this.tag.remove();
        }
        return value;
    }

    private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        LogUtils.checkNotNull(message);
        log(priority, popTag(), formatMessage(message, args), throwable);
    }

    @Override
    public void addAdapter(@NonNull ResponseListener responseListener) {
        this.printers.add(LogUtils.checkNotNull(responseListener));
    }

    @Override
    public void clear() {
        this.printers.clear();
    }

    @Override
    public void debug(@NonNull String message, @Nullable Object... args) {
        // Debug uses priority 2, the lowest value used here and equal to LEVEL_VERBOSE.
        log(2, (Throwable) null, message, args);
    }

    @Override
    public void error(@NonNull String message, @Nullable Object... args) {
        log(7, (Throwable) null, message, args);
    }

    @Override
    public void exception(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(6, throwable, message, args);
    }

    @Override
    public void json(@Nullable Object obj) {
        // Logs LogUtils.toString(obj) at priority 3 with no format arguments; print and setTag
        // send their pretty-printed output through here.
        log(3, (Throwable) null, LogUtils.toString(obj));
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        // Delegates to exception with a null throwable, so info messages go out at priority 6.
        exception(null, message, args);
    }

    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        // With both a throwable and a message, the stack trace is appended after " : ".
        if (!(throwable == null || message == null)) {
            message = message + " : " + LogUtils.getStackTraceString(throwable);
        }
        // With a throwable but no message, the stack trace alone becomes the message.
        if (!(throwable == null || message != null)) {
            message = LogUtils.getStackTraceString(throwable);
        }
        // Any message LogUtils.isEmpty rejects is replaced by a fixed placeholder before dispatch.
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        for (ResponseListener responseListener : this.printers) {
            // Each printer filters through shouldRetry with the priority and tag; only printers
            // returning true receive onError with the final message.
            if (responseListener.shouldRetry(priority, tag)) {
                responseListener.onError(priority, tag, message);
            }
        }
    }

    @Override
    public void print(@Nullable String json) {
        // Empty input is logged as a placeholder through json rather than parsed.
        if (LogUtils.isEmpty(json)) {
            json("Empty/Null json content");
            return;
        }
        try {
            // Trimming first keeps leading whitespace from defeating the check. Text starting with
            // '{' is parsed as an object and '[' as an array, and each is re-serialized with an
            // indent of 2.
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                json(new JSONObject(trimmed).toString(2));
            } else if (trimmed.startsWith("[")) {
                json(new JSONArray(trimmed).toString(2));
            } else {
                // Text starting with anything else, and any parse failure, logs "Invalid Json"
                // through info at priority 6.
                info("Invalid Json");
            }
        } catch (JSONException unused) {
            info("Invalid Json");
        }
    }

    @Override
    public Logger4 tag(String tag) {
        // A null tag is ignored and leaves any earlier pending tag in place; returning this allows
        // tag(x).debug(...) chaining.
        if (tag != null) {
            this.tag.set(tag);
        }
        return this;
    }

    @Override
    public void warn(@NonNull String message, @Nullable Object... args) {
        log(5, (Throwable) null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(4, (Throwable) null, message, args);
    }

    @Override
    public void setTag(@Nullable String xml) {
        // Takes XML text, pretty-prints it with a 2-space indent and logs it through json; empty
        // input logs a placeholder instead.
        if (LogUtils.isEmpty(xml)) {
            json("Empty/Null xml content");
            return;
        }
        try {
            StreamSource streamSource = new StreamSource(new StringReader(xml));
            StreamResult streamResult = new StreamResult(new StringWriter());
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // restrict external entity and DTD access while parsing the input
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            } catch (TransformerConfigurationException ignored) {
                // feature not supported by this factory
            }
            Transformer newTransformer = factory.newTransformer();
            // Indenting needs both settings: INDENT turns it on, and the Apache xslt property sets
            // the width to 2.
            newTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
            newTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            newTransformer.transform(streamSource, streamResult);
            // Adds a line break after the first '>' of the output, so everything after the first
            // tag starts on a new line.
            json(streamResult.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException unused) {
            info("Invalid xml");
        }
    }

    @Override
    public void verbose(@NonNull String message, @Nullable Object... args) {
        // Verbose logs at priority 3, the same priority json uses.
        log(3, (Throwable) null, message, args);
    }
}
