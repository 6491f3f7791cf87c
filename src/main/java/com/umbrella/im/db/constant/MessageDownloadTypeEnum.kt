/*
 * fromTypeInt scans the constants for a matching typeInt and returns null for any other code: 3
 * gives DOWNLOADED, and 0 gives null.
 */
package com.umbrella.im.db.constant

/**
 * Stored in the database and sent to the IM server as typeInt.
 */
enum class MessageDownloadTypeEnum(val typeInt: Int) {
    UN_DOWNLOAD(1),
    DOWNLOADING(2),
    DOWNLOADED(3),
    DOWNLOAD_ERROR(4);

    companion object {
        @JvmStatic
        fun fromTypeInt(typeInt: Int): MessageDownloadTypeEnum? = values().firstOrNull { it.typeInt == typeInt }
    }
}
