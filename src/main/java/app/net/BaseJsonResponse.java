/*
 * Parses a JSON string and reads the common error code, message and expiry fields, keeping the
 * parsed object so callers can read further keys. The typed data field is left null by this
 * constructor.
 */
package app.net;

import org.json.JSONObject;

public abstract class BaseJsonResponse<T> {

    /**
     * Stays -1 when the string does not parse or has no usable error_code.
     */
    public int errorCode = -1;
    public String message;
    public final JSONObject json;
    public T data;
    public long expiresIn;

    public BaseJsonResponse(String jsonString) {
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        this.json = json;
        if (json != null) {
            try {
                if (json.has("error_code") && !json.isNull("error_code")) {
                    errorCode = json.optInt("error_code", -1);
                }
                if (json.has("message") && !json.isNull("message")) {
                    message = json.optString("message", null);
                }
                if (json.has("expires_in") && !json.isNull("expires_in")) {
                    // If the key is absent or null this stays 0, the field default. If it is
                    // present but not numeric, it becomes -1.
                    expiresIn = json.optLong("expires_in", -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJson() {
        return json;
    }

    public T getData() {
        return data;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
