/*
 * The codes run from 1 to 8 in declaration order. fromTypeInt scans them and returns null outside
 * that range: 6 gives TRANSFER_RECEIVE, and 9 gives null.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class MessageReadTypeEnum(val typeInt: Int) {
    UNREAD(1),
    READ_ED(2),
    REDPACKAGE_RECEIVE(3),
    REDPACKAGE_OVER(4),
    REDPACKAGE_EXPIRE(5),
    TRANSFER_RECEIVE(6),
    TRANSFER_REJECT(7),
    TRANSFER_EXPIRE(8);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): MessageReadTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
