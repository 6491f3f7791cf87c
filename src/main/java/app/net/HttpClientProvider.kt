/*
 * Holds one OkHttpClient, built on first use by lazy and shared afterwards.
 */
package app.net

import okhttp3.OkHttpClient

/** The HTTP client that file downloads share. */
object HttpClientProvider {
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun httpClient(): OkHttpClient = client
}
