/*
 * Reads a JSON response envelope into a status, a message, an expiry and a typed payload. The
 * payload is decoded by the parser passed in.
 */
package app.net;

public class ApiResponse5<T> {
    public final int status;
    public final String message;
    public final T data;
    public final long expiresIn;

    public ApiResponse5(String jsonData, JsonParser<T> jsonParser) {
        JsonWrapper jsonWrapper = JsonWrapper.fromJson(jsonData);
        if (jsonWrapper != null) {
            status = jsonWrapper.getInt("status", -1);
            message = jsonWrapper.getStringOrNull("msg");
            expiresIn = jsonWrapper.getLong("expires_in", -1L);
            data = jsonWrapper.getValue("data", jsonParser);
        } else {
            status = -1;
            message = null;
            data = null;
            expiresIn = -1L;
        }
    }
}
