/*
 * Wraps a parsed JSON reply. The constructor reads error_code, message and expires_in from a
 * JsonWrapper and hands the whole wrapper to a pluggable Parser2 for the payload. parse first
 * turns a string into a wrapper and returns null when that fails. ObjectParser reads the payload
 * from the "data" key, and MapListParser builds a HashMap from "data_list".
 */
package app.net;

import java.util.HashMap;

public class ApiResponse<T> {

    public final int errorCode;
    public final long expiresIn;
    public final String message;
    public final T data;

    public ApiResponse(JsonWrapper response, Parser2<T> parser) {
        // Missing keys fall back to -1 for the error code and expiry, and to null for the message.
        errorCode = response.getInt("error_code", -1);
        message = response.getStringOrNull("message");
        expiresIn = response.getLong("expires_in", -1L);
        // A null parser is allowed and leaves data null.
        if (parser != null) {
            data = parser.parse(response);
        } else {
            data = null;
        }
    }

    public static <T> ApiResponse<T> parse(String json, Parser2<T> parser) {
        JsonWrapper response = JsonWrapper.fromJson(json);
        if (response != null) {
            return new ApiResponse<>(response, parser);
        } else {
            return null;
        }
    }

    /**
     * Implements the raw Parser2, so parse returns Object; callers that want the typed map call
     * parseMap directly.
     */
    public static class MapListParser<K, V extends Supplier2<K>> implements Parser2 {

        public final ArrayConverter<V> mapper;

        public MapListParser(ArrayConverter<V> mapper) {
            this.mapper = mapper;
        }

        @Override
        public Object parse(JsonWrapper response) {
            return parseMap(response);
        }

        public HashMap<K, V> parseMap(JsonWrapper response) {
            return response.getMap("data_list", mapper);
        }
    }

    public static class ObjectParser<T> implements Parser2<T> {

        public final JsonParser<T> mapper;

        public ObjectParser(JsonParser<T> mapper) {
            this.mapper = mapper;
        }

        @Override
        public T parse(JsonWrapper response) {
            return response.getValue("data", mapper);
        }
    }

    public interface Parser2<T> {
        T parse(JsonWrapper response);
    }
}
