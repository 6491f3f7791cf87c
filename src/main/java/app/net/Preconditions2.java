/*
 * Static helpers with no state, so the copied retrofit call classes can check arguments, filter
 * fatal throwables, buffer bodies and read generic types.
 */
package app.net;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Checks and helpers that the retrofit copies (OkHttpCall, ResponseCallAdapterFactory, MethodCall)
 * call, as retrofit's own package-private Utils does them.
 */
final class Preconditions2 {
    private Preconditions2() {
    }

    /**
     * Returns its argument so a check fits inside an assignment.
     */
    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /** Rethrows errors that no caller can recover from. */
    static void throwIfFatal(Throwable t) {
        // Each branch rethrows under its own type; any other throwable returns normally for the
        // caller to handle.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** Reads the whole body into memory, so it can be used after the response is closed. */
    static ResponseBody bufferBody(ResponseBody body) throws IOException {
        Buffer buffer = new Buffer();
        // Drains the source into memory, so the original body is spent; its content type and
        // length carry over to the new one.
        body.source().readAll(buffer);
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }

    /** The upper bound of the type argument of Call&lt;Foo&gt; or Call&lt;? extends Foo&gt;. */
    static Type getParameterUpperBound(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // Only the first type argument counts: Call<? extends Foo> gives Foo, and Call<?> gives
        // Object, the upper bound of an unbounded wildcard.
        Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return type instanceof WildcardType ? ((WildcardType) type).getUpperBounds()[0] : type;
    }
}
