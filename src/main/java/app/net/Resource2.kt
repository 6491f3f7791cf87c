/*
 * Contract for a resource that can be polled or awaited until ready, exposes an integer state and
 * is released by its holder.
 */
package app.net

interface Resource2 {
    fun isReady(): Boolean

    suspend fun awaitReady()

    val state: Int

    fun release()
}
