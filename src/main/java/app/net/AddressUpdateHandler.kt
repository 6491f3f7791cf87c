/*
 * Adapts Net's address callback: run forwards the server and socket addresses unchanged to
 * updateServerUrls, which implementers supply.
 */
package app.net

import com.umbrella.im.xxcore.http.Net

/** Takes the server's new addresses when it answers that it has moved (Net.configs()). */
interface AddressUpdateHandler : Net.AddressCallback {
    fun updateServerUrls(newServerUrl: String, newSocketUrl: String)

    override fun run(serverUrl: String, socketUrl: String) = updateServerUrls(serverUrl, socketUrl)
}
