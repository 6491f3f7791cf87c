package com.umbrella.im.im_core.util

import java.io.File

/**
 * The minimum of the offline-message parser that the login path calls: it is handed the downloaded
 * file of a user's offline messages (null when there is none). Parsing them comes with the
 * im_core package's own issue.
 */
class OffLineMessageParse private constructor() {
    fun parse(file: File?, userId: String) {
    }

    companion object {
        @JvmStatic
        val instance: OffLineMessageParse by lazy { OffLineMessageParse() }
    }
}
