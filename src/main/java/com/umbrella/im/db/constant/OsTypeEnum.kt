/*
 * fromTypeInt maps 1, 2 and 3 to ANDROID, IOS and WEB, and other codes to null.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class OsTypeEnum(val typeInt: Int) {
    ANDROID(1),
    IOS(2),
    WEB(3);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): OsTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
