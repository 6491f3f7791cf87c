/*
 * Holds a parsed response envelope: the code and desc strings, plus a data object read as an
 * AdBanner.
 */
package app.net;

public class ApiResponse4 {
    public final String statusCode;

    public final String message;

    public final AdBanner data;

    public ApiResponse4(JsonWrapper reader) {
        statusCode = reader.getStringOrNull("code");
        message = reader.getStringOrNull("desc");
        data = reader.getValue("data", AdBanner.PARSER);
    }
}
