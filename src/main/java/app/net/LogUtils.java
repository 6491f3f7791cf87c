/*
 * Stateless helpers that the logger classes call while formatting messages; the private
 * constructor keeps the class from being instantiated.
 */
package app.net;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Helpers of the Logger copies (LogDispatcher, Logger3, CsvLogger), as Logger's own Utils.
 */
final class LogUtils {
    private LogUtils() {
    }

    static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    static <T> T checkNotNull(@Nullable T obj) {
        // Throws with no message, so the trace points only to the call site.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /** The stack trace as text; empty for an UnknownHostException anywhere in the causes. */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // The whole cause chain is checked, so an UnknownHostException wrapped inside another
        // exception also gives empty text, and host lookup failures leave no trace in the log.
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        // The writer is flushed before reading, so the StringWriter holds the whole trace.
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /** Arrays are written element by element, nested arrays too. */
    static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Primitive arrays need their own Arrays.toString overloads because they cannot be cast to
        // Object[]; an int[] {1, 2} becomes "[1, 2]".
        if (object instanceof boolean[]) return Arrays.toString((boolean[]) object);
        if (object instanceof byte[]) return Arrays.toString((byte[]) object);
        if (object instanceof char[]) return Arrays.toString((char[]) object);
        if (object instanceof short[]) return Arrays.toString((short[]) object);
        if (object instanceof int[]) return Arrays.toString((int[]) object);
        if (object instanceof long[]) return Arrays.toString((long[]) object);
        if (object instanceof float[]) return Arrays.toString((float[]) object);
        if (object instanceof double[]) return Arrays.toString((double[]) object);
        // Any other array is an Object array, and deepToString expands nested arrays too, so new
        // int[][]{{1}, {2}} gives "[[1], [2]]".
        return Arrays.deepToString((Object[]) object);
    }
}
