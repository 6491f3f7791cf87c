/*
 * Offline messages are replayed through SocketManager.receive, so each one is stored, refreshed
 * and saved exactly like a live message.
 */
package com.umbrella.im.im_core.util

import app.net.OfflineMsgApi
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.xxcore.http.Net
import java.io.File

/**
 * Reads the downloaded file of a user's offline messages (null when there is none), one JSON
 * message a line as the IM server relays them: each takes the path of a message received over the
 * socket. Then the file is deleted, here and on the server.
 */
class OffLineMessageParse private constructor() {
    fun parse(file: File?, userId: String) {
        file ?: return
        // Blank lines are skipped. A line that Gson cannot parse throws here, so the file is
        // neither deleted locally nor cleared on the server.
        file.forEachLine { if (it.isNotBlank()) SocketManager.instance.receive(it) }
        file.delete()
        // Waits on the calling thread for the server's answer. A failed request is printed, not
        // thrown.
        Net.instance.create(OfflineMsgApi::class.java).deleteOfflineMsgFile(mapOf("userId" to userId))
            .blockingSubscribe({}, Throwable::printStackTrace)
    }

    companion object {
        @JvmStatic
        val instance: OffLineMessageParse by lazy { OffLineMessageParse() }
    }
}
