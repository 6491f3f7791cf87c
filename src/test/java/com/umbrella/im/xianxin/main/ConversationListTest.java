/*
 * Logs a receiver in through the app after its SMS check, connects a second socket as the sender
 * with the sender's own token, and waits for the message that socket emits to reach the receiver's
 * conversation list. It then checks the stored message and the conversation's peer, name, preview
 * and unread count. Finally it feeds an older copy straight to SocketManager.receive to see how a
 * late message updates the stored conversation. Both connections are closed in finally, whether or
 * not the wait succeeds.
 */
package com.umbrella.im.xianxin.main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.ConversationAdapter;
import app.net.ConversationDao;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.ConversationIn;
import com.umbrella.im.db.table.ConversationOut;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xxcore.http.Net;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message one user sends through the IM stand-in reaches the other's database and conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Test
    public void receivedMessageShowsInTheConversationList() throws Exception {
        ApiService api = Net.getInstance().create(ApiService.class);
        // The sender, on another device: its own login to the server gives its IM token.
        String senderToken = Logins.token(StandInServer.PHONE);
        // The receiver logs in through the app, on a device the server checks by SMS code first.
        api.getValidateNum(Map.of("mobile", StandInServer.CHECKED_PHONE, "type", "4"), "false").blockingFirst();
        // The code is requested and then confirmed in that order; blockingFirst finishes each call
        // before the next one starts.
        api.checkValidate(Map.of("mobile", StandInServer.CHECKED_PHONE, "validateNum", StandInServer.SMS_CODE), "false")
                .blockingFirst();
        MainActivity main = Logins.online(StandInServer.CHECKED_PHONE);
        ConversationAdapter list = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
        // The list starts empty, so the single entry waited for below is the sent message.
        assertEquals(0, list.getData().size());

        JSONObject senderLogin = new JSONObject().put("token", senderToken);
        JSONObject message = new JSONObject().put("msgId", "m1").put("sendId", "10001").put("sendName", "Umbrella")
                .put("targetId", "10002").put("targetType", "MAM").put("messageType", "MSG_TEXT")
                .put("body", "hello").put("sendTime", 5);
        Socket sender = IO.socket(StandInServer.imUrl(), new IO.Options());
        sender.on(Socket.EVENT_CONNECT, args -> sender.emit("login", senderLogin));
        // The message goes out on the server's echo event, not on connect, so it follows the login
        // emitted just before.
        sender.on("echo", args -> sender.emit("message", message));
        sender.connect();
        try {
            waitFor(() -> list.getData().size() == 1);
        } finally {
            sender.disconnect();
            // The app's SocketManager singleton is disconnected here too, so its connection does
            // not outlive the test.
            SocketManager.getInstance().disconnect();
        }
        // Messages are stored in the receiver's database, which is opened by its user id.
        assertEquals("hello", DBClient.getInstance().getDatabase("10002").messageDao().getByMsgId("m1").getBody());
        ConversationOut conversation = list.getData().get(0);
        // The conversation is keyed by the other side, the sender 10001, and named by the
        // message's sendName.
        assertEquals("10001", conversation.getTargetId());
        assertEquals("Umbrella", conversation.getTargetName());
        assertEquals("hello", conversation.getMsgJson());
        assertEquals(1, conversation.getUnreadCount());

        // an older message that comes late (as the offline file's can) keeps the newer one's preview and sender
        SocketManager.getInstance().receive(new JSONObject(message.toString()).put("msgId", "m0").put("targetId", "10001").put("sendName", "Old")
                .put("body", "old").put("sendTime", 1).put("receiveTime", 1).put("receiveId", "10002").toString());
        ConversationDao conversations = DBClient.getInstance().getDatabase("10002").conversationDao();
        // Unread goes from 1 to 2, while the sender name and preview stay those of the sendTime 5
        // message.
        waitFor(() -> conversations.getConversation("10001", MsgTargetTypeEnum.MAM).getUnreadCount() == 2);
        ConversationIn kept = conversations.getConversation("10001", MsgTargetTypeEnum.MAM);
        assertEquals("Umbrella", kept.getSendName());
        assertEquals("hello", kept.getMsgJson());
    }

    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
