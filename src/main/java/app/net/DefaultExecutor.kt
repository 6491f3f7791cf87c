@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.EventLoopImplBase
import kotlinx.coroutines.ThreadLocalEventLoop

internal object DefaultExecutor : EventLoopImplBase(), Runnable {
    const val THREAD_NAME = "kotlinx.coroutines.DefaultExecutor"

    private const val DEFAULT_KEEP_ALIVE_MS = 1000L // in milliseconds

    // Lazily initialized reference to the background thread of this loop
    @Volatile
    private var _thread: Thread? = null
    private const val STATUS_CLEARED = 0
    private const val STATUS_SHUTDOWN_REQUESTED = 1
    private const val STATUS_ACTIVE = 2
    private const val STATUS_SHUTDOWN = 3

    @Volatile
    private var debugStatus = STATUS_CLEARED

    override val thread: Thread
        get() = _thread ?: ensureThread()

    /**
     * This is called once at construction, and no decrement follows it here.
     */
    init {
        incrementUseCount()
    }

    private fun isActiveOrShutdown(): Boolean {
        val status = debugStatus
        return status == STATUS_ACTIVE || status == STATUS_SHUTDOWN
    }

    @Synchronized
    private fun tryBeginRun(): Boolean {
        // A run begins only when no shutdown is under way. notifyAll wakes awaitStart, which waits
        // while the status is CLEARED.
        if (isActiveOrShutdown()) return false
        debugStatus = STATUS_SHUTDOWN_REQUESTED
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        (this as java.lang.Object).notifyAll()
        return true
    }

    @Synchronized
    private fun ensureThread(): Thread {
        var thread = _thread
        if (thread == null) {
            thread = Thread(this, THREAD_NAME)
            _thread = thread
            // A daemon thread never keeps the JVM alive by itself.
            thread.isDaemon = true
            thread.start()
        }
        return thread
    }

    @Synchronized
    private fun acknowledgeShutdownIfNeeded() {
        if (!isActiveOrShutdown()) return
        // atomically perform final cleanup
        debugStatus = STATUS_SHUTDOWN
        resetAll() // clean out the loop
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        (this as java.lang.Object).notifyAll() // notify if anyone waiting
    }

    /**
     * Waits for thread to actually terminate (best effort).
     */
    @Synchronized
    fun awaitTermination(timeoutMillis: Long) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        // Setting ACTIVE makes the running loop return at its next park check.
        if (!isActiveOrShutdown()) debugStatus = STATUS_ACTIVE
        while (debugStatus != STATUS_SHUTDOWN) {
            val thread = _thread ?: break // nothing to await
            unpark(thread) // wake up if necessary
            val now = System.currentTimeMillis()
            if (now >= deadline) break
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            (this as java.lang.Object).wait(timeoutMillis) // wait
        }
        // restore status
        debugStatus = STATUS_CLEARED
    }

    @Synchronized
    fun awaitStart() {
        assert(_thread == null) // ensure we are at the initial state
        assert(debugStatus.let { it == STATUS_CLEARED || it == STATUS_SHUTDOWN })
        debugStatus = STATUS_CLEARED // we are ready
        ensureThread()
        // now must do wait for the thread to notify it has started
        while (debugStatus == STATUS_CLEARED) {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            (this as java.lang.Object).wait()
        }
    }

    /**
     * The default of 1000 ms becomes 1,000,000,000 ns. If a SecurityException blocks reading the
     * property, the default is used.
     */
    private val KEEP_ALIVE_NANOS = TimeUnit.MILLISECONDS.toNanos(try {
        java.lang.Long.getLong("kotlinx.coroutines.DefaultExecutor.keepAlive", DEFAULT_KEEP_ALIVE_MS)
    } catch (e: SecurityException) {
        DEFAULT_KEEP_ALIVE_MS
    })

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable): DisposableHandle =
        scheduleInvokeOnTimeout(timeMillis, block)

    override fun run() {
        ThreadLocalEventLoop.setEventLoop(this)
        registerTimeLoopThread()
        try {
            if (!tryBeginRun()) return
            var shutdownNanos = Long.MAX_VALUE
            while (true) {
                // This clears a leftover interrupt so it cannot cut the next park short.
                Thread.interrupted() // just reset interruption flag
                var parkNanos = processNextEvent()
                // Long.MAX_VALUE means there is no queued or delayed work.
                if (parkNanos == Long.MAX_VALUE) {
                    // nothing to do, initialize shutdown timer
                    val now = nanoTime()
                    // The first idle pass starts the keep-alive timer, so with the default the
                    // thread parks at most 1 s before exiting.
                    if (shutdownNanos == Long.MAX_VALUE) shutdownNanos = now + KEEP_ALIVE_NANOS
                    val tillShutdown = shutdownNanos - now
                    if (tillShutdown <= 0) return // shut thread down
                    parkNanos =
                        parkNanos.coerceAtMost(tillShutdown) // limit sleep time till shutdown
                } else
                    shutdownNanos = Long.MAX_VALUE
                if (parkNanos > 0) {
                    // check if shutdown was requested and bail out in this case
                    if (isActiveOrShutdown()) return
                    parkNanos(this, parkNanos)
                }
            }
        } finally {
            // This is cleared before the cleanup so the thread getter below starts a fresh thread.
            _thread = null // this thread is dead
            acknowledgeShutdownIfNeeded()
            unregisterTimeLoopThread()
            // Work queued while this thread was exiting gets a new thread instead of being
            // stranded.
            if (!isEmpty)
                thread // recreate thread if it is needed
        }
    }
}
