/*
 * Holds a message-send response's error message, numeric error code and body text.
 */
package app.net

import com.google.gson.annotations.SerializedName

data class MsgSendResultValue(
        @SerializedName("errMsg") var errMsg: String?,
        @SerializedName("errorCode") var errorCode: Int = -1,
        @SerializedName("") var body: String?
)
