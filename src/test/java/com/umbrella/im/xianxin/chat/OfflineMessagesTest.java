/*
 * Tests offline delivery from start to finish. User A (10001) logs in over a raw socket.io
 * connection and sends three direct texts to 10003 and one text to a new group. The test polls the
 * offline-message file for 10003 until it holds four lines, then logs 10003 in through
 * MainActivity. It waits for the unread counts, checks that the file is gone and checks what the
 * local database stored. It then opens the chat to check how the rows are drawn. Last, a logout
 * and a second login show that nothing is stored twice.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import app.net.SessionToken;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.table.ConversationOut;
import com.umbrella.im.db.table.XMMessage;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.alioss.XOSSClient;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What A sends to B while B is logged out reaches B at its next login, once. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMessagesTest {

    @Test
    public void messagesSentWhileLoggedOutArriveAtLogin() throws Exception {
        String token = Logins.token(StandInServer.PHONE);
        // A's token creates a group whose other member is 10003; the returned groupId is the
        // target of message o4 and the key of the group's conversation row checked later.
        String groupId = Logins.call(token, "group/createGroup", new JSONObject().put("merberUserIds", new JSONArray().put("10003")))
                .getJSONObject("body").getString("groupId");
        // Set on the first echo event after the login emit; every send below waits for it, so no
        // message is emitted before the socket counts as logged in.
        AtomicBoolean online = new AtomicBoolean();
        JSONObject login = new JSONObject().put("token", token);
        Socket a = IO.socket(StandInServer.imUrl(), new IO.Options());
        // The login is emitted from the connect handler, so it goes out only once the socket is
        // open and again on any reconnect.
        a.on(Socket.EVENT_CONNECT, args -> a.emit("login", login));
        a.on("echo", args -> online.set(true));
        a.connect();
        waitFor(online::get);
        send(a, "o1", "MAM", "10003", new JSONObject().put("emojiName", "hello"));
        send(a, "o2", "MAM", "10003", new JSONObject().put("emojiName", "are you there?"));
        // A sticker is still a MSG_TEXT envelope; only its body differs, with msgType bigEmojitype
        // and a msgData code that is the SessionToken encoding of cats_meow.
        send(a, "o3", "MAM", "10003", new JSONObject().put("msgType", "bigEmojitype").put("emojiName", "Meow")
                .put("msgData", new JSONObject().put("code", new SessionToken("cats_meow", "1").encode())));
        send(a, "o4", "GROUP", groupId, new JSONObject().put("emojiName", "hi all"));
        // The URL of the offline-message file for user 10003, taken from the XOSSClient singleton
        // and read over HTTP by waiting().
        String file = XOSSClient.getInstance().urlOf("offMsg/10003");
        // Four lines means all three direct texts and the group text were queued for the
        // logged-out user; A disconnects only after that.
        waitFor(() -> waiting(file) == 4);
        a.disconnect();

        // Logs 10003 in through the app's main screen; this login must consume the offline file.
        MainActivity main = Logins.online(StandInServer.OTHER_PHONE);
        ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
        // the group's join notice to B waited for this login too
        waitFor(() -> unread(conversations, "10001") == 3 && unread(conversations, groupId) == 2);
        // A 404 on the file: the login consumed it.
        assertEquals(-1, waiting(file));
        // received() sorts the ids, so this checks which texts were stored, not the order in which
        // they arrived.
        assertEquals(List.of("o1", "o2", "o3"), received("10001"));
        // Only MSG_TEXT rows are listed, so the group's second unread item does not appear here.
        assertEquals(List.of("o4"), received(groupId));
        RecyclerView rows = main.findViewById(R.id.rvConversation);
        // Finds the adapter position of the conversation with 10001 and clicks that row's view;
        // the list is already laid out, so the holder exists.
        rows.findViewHolderForAdapterPosition(conversations.getData().indexOf(conversations.getData().stream()
                .filter(c -> "10001".equals(c.getTargetId())).findFirst().get())).itemView.performClick();
        // Robolectric records the started intent without launching it, so the ChatActivity is
        // built from that intent by hand.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvMessage);
        // One row each for o1, o2 and o3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("are you there?", StickerMessageTest.textOf(list, "o2").toString());
        // The sticker's span can be attached after the row is bound, so the check waits rather
        // than asserting once.
        waitFor(() -> StickerMessageTest.drawn(StickerMessageTest.textOf(list, "o3"), "[cats_meow]"));

        // a new login finds nothing waiting and stores nothing twice
        main.findViewById(R.id.btnLogout).performClick();
        // Logs the same user in again; the two asserts below repeat the first ones exactly, so a
        // second delivery of any message would add ids to these lists.
        Logins.online(StandInServer.OTHER_PHONE);
        assertEquals(List.of("o1", "o2", "o3"), received("10001"));
        assertEquals(List.of("o4"), received(groupId));
    }

    /**
     * Emits one message as 10001 with the name Umbrella; the body goes as a JSON string, not as a
     * nested object, and the send time is the current clock.
     */
    private static void send(Socket a, String msgId, String type, String targetId, JSONObject body) throws Exception {
        a.emit("message", new JSONObject().put("msgId", msgId).put("sendId", "10001").put("sendName", "Umbrella")
                .put("targetId", targetId).put("targetType", type).put("messageType", "MSG_TEXT")
                .put("body", body.toString()).put("sendTime", System.currentTimeMillis()).put("readStatus", "UNREAD"));
    }

    /** How many messages wait in the offline-message file; -1 when there is none. */
    private static int waiting(String url) {
        // A new OkHttpClient for every call; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Counts lines: a body "a\nb\nc\nd" gives 4, and because split drops trailing empty
            // strings a final newline adds nothing, though an empty body still counts as 1.
            return response.code() == 404 ? -1 : response.body().string().split("\n").length;
        } catch (Exception e) {
            // A network or I/O failure fails the test instead of being read as a count.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the unread count of the first conversation with this target, or -1 while there is no
     * such row, which keeps the callers' waits polling.
     */
    private static int unread(ConversationAdapter conversations, String targetId) {
        return conversations.getData().stream().filter(c -> targetId.equals(c.getTargetId()))
                .mapToInt(ConversationOut::getUnreadCount).findFirst().orElse(-1);
    }

    /** The ids of the texts B's database holds in its chat with the target. */
    private static List<String> received(String targetId) {
        // Opens the database of user 10003 on every call, so the result covers rows stored by both
        // logins.
        return DBClient.getInstance().getDatabase("10003").messageDao().getAll().stream()
                .filter(m -> targetId.equals(m.getTargetId()) && m.getMessageType() == MessageTypeEnum.MSG_TEXT).map(XMMessage::getMsgId).sorted().collect(Collectors.toList());
    }
}
