/*
 * The codes run from 1 to 6 in declaration order, and fromTypeInt returns null for anything else;
 * for example, 2 gives GROUP.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class MsgTargetTypeEnum(val typeInt: Int) {
    MAM(1),
    GROUP(2),
    SYS(3),
    NEWS(4),
    AUTOREPLY(5),
    EXCLUDE_CLIENT(6);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): MsgTargetTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
