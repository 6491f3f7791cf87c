package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

/** Helpers of the logger (LogDispatcher, Logger3). */
public final class LogUtils {

    private LogUtils() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The stack trace as text; empty for a missing host, as the network is often just down. */
    @NonNull
    public static String getStackTraceString(@Nullable Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Arrays are written element by element. */
    @NonNull
    public static String toString(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        if (object instanceof int[]) return Arrays.toString((int[]) object);
        if (object instanceof long[]) return Arrays.toString((long[]) object);
        if (object instanceof byte[]) return Arrays.toString((byte[]) object);
        if (object instanceof char[]) return Arrays.toString((char[]) object);
        if (object instanceof short[]) return Arrays.toString((short[]) object);
        if (object instanceof boolean[]) return Arrays.toString((boolean[]) object);
        if (object instanceof float[]) return Arrays.toString((float[]) object);
        return Arrays.toString((double[]) object);
    }
}
