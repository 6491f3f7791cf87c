/*
 * Formats epoch milliseconds in the device's default time zone and locale.
 */
package com.umbrella.im.xxcore.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Time labels of the chat screen and its lists. */
object TimeUtil {
    /** "HH:mm" for a time of today, "yyyy-MM-dd HH:mm" otherwise. */
    @JvmStatic
    fun formatTime(time: Long): String {
        val today = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Compares year and day of year in the local calendar, so a time one minute before
        // midnight yesterday still gets the full date.
        val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) "HH:mm" else "yyyy-MM-dd HH:mm"
        // A new formatter is made on each call, since SimpleDateFormat keeps state and must not be
        // shared across threads.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}
