/*
 * Creates a single shared pool of three threads on first use, so at most three tasks run at once
 * and the rest wait in its queue.
 */
package app.net

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The threads the downloader runs on. */
object DownSchedule {
    @JvmStatic
    val instance: ExecutorService by lazy { Executors.newFixedThreadPool(3) }
}
