/*
 * No constant holds code 2, so fromTypeInt(2) returns null, as any unknown code does; 4 gives
 * RESENDING.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class MessageSendTypeEnum(val typeInt: Int) {
    SENDIND(1),
    SEND_ERROR(3),
    RESENDING(4),
    SENDING_FILE(5),
    SEND_ERROR_FILE(6);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): MessageSendTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
