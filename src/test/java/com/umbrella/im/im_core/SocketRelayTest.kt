package com.umbrella.im.im_core

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.socket.SocketManager
import imserver.ImServer
import io.socket.client.IO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SocketRelayTest {
    private val server = ImServer()

    @After
    fun stop() {
        SocketManager.instance.disconnect()
        server.stop()
    }

    @Test
    fun singleChatMessageReachesReceiversDatabase() {
        val port = server.start(0)
        server.addUser("token-a", "alice")
        server.addUser("token-b", "bob")
        val bob = SocketManager.instance
        bob.url = "http://127.0.0.1:$port"
        bob.setTokenProvider(object : SocketManager.InfoProvider {
            override fun getRegistrationId() = ""
            override fun getToken() = "token-b"
            override fun getChannel() = "test"
        })
        val echoed = java.util.concurrent.CountDownLatch(1)
        bob.addConnectListener(object : app.net.SocketConnectListener {
            override fun onSocketConnectEvent(event: com.umbrella.im.im_core.constant.SocketConnectEvent) {
                if (event == com.umbrella.im.im_core.constant.SocketConnectEvent.ECHO) echoed.countDown()
            }
        })
        bob.connect(false)
        val alice = IO.socket("http://127.0.0.1:$port", IO.Options().apply { forceNew = true })
        alice.on("echo") {
            alice.emit("message", JSONObject().put("msgId", "m1").put("sendId", "alice").put("sendName", "Alice")
                .put("targetId", "bob").put("targetType", "MAM").put("messageType", "MSG_TEXT")
                .put("body", "hello").put("sendTime", 5))
        }
        alice.on("connect") { alice.emit("login", JSONObject().put("token", "token-a")) }
        echoed.await(10, java.util.concurrent.TimeUnit.SECONDS)
        alice.connect()

        val dao = DBClient.instance.getDatabase("bob").messageDao()
        val deadline = System.currentTimeMillis() + 10_000
        while (dao.getByMsgId("m1") == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        alice.disconnect()
        val received = dao.getByMsgId("m1")
        assertEquals("hello", received.body)
        // On the receiver's side the conversation is with the sender.
        assertEquals("alice", received.targetId)
        assertEquals(MsgTargetTypeEnum.MAM, received.targetType)
        assertEquals(MessageTypeEnum.MSG_TEXT, received.messageType)
    }
}
