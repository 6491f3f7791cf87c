/*
 * Routes each call to the logger that Logger3 returns for the tag, and turns a null message into
 * an empty string. The log method writes at info level under the fixed tag "Audio".
 */
package app.net

import android.util.Log

object AudioLogger {
    fun log(content: String?) {
        info("Audio", content)
    }


    fun verbose(tag: String?, content: String?) {
        val logger: Logger4 = Logger3.getLogger(tag)
        logger.verbose(content ?: "")
    }

    fun debug(tag: String?, content: String?) {
        val logger: Logger4 = Logger3.getLogger(tag)
        logger.debug(content ?: "")
    }

    fun info(tag: String?, content: String?) {
        val logger: Logger4 = Logger3.getLogger(tag)
        logger.info(content ?: "")
    }

    fun warn(tag: String?, content: String?) {
        val logger: Logger4 = Logger3.getLogger(tag)
        logger.warn(content ?: "")
    }

    /**
     * Unlike the other levels, error passes the tag, the message and the throwable through the
     * logger's generic log call at Log.ERROR, so a null message is not replaced here.
     */
    fun error(tag: String?, throwable: Throwable?, content: String?) {
        val logger: Logger4 = Logger3.getLogger(tag)
        logger.log(Log.ERROR, tag, content, throwable)
    }
}
