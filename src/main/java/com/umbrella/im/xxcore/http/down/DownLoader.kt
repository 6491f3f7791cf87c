/*
 * Downloads bucket objects by key into files under the directory given to init. download blocks
 * its caller until a task on the executor finishes. A semaphore caps how many fetches run at once,
 * even when the executor has more threads. Object URLs come from XOSSClient, so that client must
 * be initialised too.
 */
package com.umbrella.im.xxcore.http.down

import com.umbrella.im.xxcore.alioss.XOSSClient
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Semaphore

/**
 * Fetches objects of the bucket into the download directory. Downloads run on the given executor,
 * at most maxRunning at once; download waits for its result.
 */
class DownLoader private constructor() {
    private val client = OkHttpClient()
    private var executor: ExecutorService? = null
    private var dir: File? = null
    /**
     * A single permit until init swaps in a semaphore with maxRunning permits.
     */
    private var running = Semaphore(1)

    fun init(schedule: ExecutorService, path: String, maxRunning: Int) {
        executor = schedule
        dir = File(path)
        // A maxRunning of 0 leaves no permits, so every fetch waits on acquire indefinitely.
        running = Semaphore(maxRunning)
    }

    /** The object's local copy, or null when the bucket has no such object. */
    fun download(key: String): File? {
        val executor = executor ?: throw IllegalStateException("DownLoader is not initialized")
        // get() blocks for both the queue wait and the transfer. It rethrows a failed fetch
        // wrapped in an ExecutionException and can also be interrupted.
        return executor.submit(Callable {
            running.acquire()
            try {
                fetch(key)
            } finally {
                running.release()
            }
        }).get()
    }

    private fun fetch(key: String): File? {
        val request = Request.Builder().url(XOSSClient.instance.urlOf(key)).build()
        client.newCall(request).execute().use { response ->
            if (response.code() == 404) return null
            val body = response.body()
            if (!response.isSuccessful || body == null) throw java.io.IOException("download of $key failed: ${response.code()}")
            // A key with slashes becomes a nested path under dir, and mkdirs creates the missing
            // parent folders.
            val file = File(dir, key)
            file.parentFile?.mkdirs()
            // Streams the body to disk without holding it all in memory; an existing file at that
            // path is overwritten.
            file.outputStream().use { body.byteStream().copyTo(it) }
            return file
        }
    }

    companion object {
        private val loader by lazy { DownLoader() }

        val instance: DownLoader
            @JvmName("instance") get() = loader

        @JvmStatic
        fun getInstance(): DownLoader = loader
    }
}
