/*
 * fromTypeInt maps 1 to SINGLE and 2 to ALL, and every other code to null.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class MsgDestTypeEnum(val typeInt: Int) {
    SINGLE(1),
    ALL(2);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): MsgDestTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
