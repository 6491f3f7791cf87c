/*
 * Drives an end-to-end chat between two accounts. The app logs in with OTHER_PHONE and reaches
 * MainActivity, while a raw socket.io client logged in with PHONE's token plays the peer. The
 * constructor blocks until the peer socket answers its login with echo. peerSends emits through
 * that socket and records lastSent, which openChat and waitForLastInConversations use to wait
 * until the conversation list shows that exact message. Everything the peer receives collects in
 * peerReceived for tests to inspect, and close must run at the end to stop the chat activity and
 * both sockets.
 */
package com.umbrella.im.xianxin.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.main.MainActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The user 10003 in the app, from login to its conversation list, and the user 10001 on another
 * device: a plain IM client that records what reaches it.
 */
final class ChatSession {
    /**
     * A CopyOnWriteArrayList, because socket.io callbacks add from their own thread while the test
     * thread iterates in waitFor conditions.
     */
    final List<JSONObject> peerReceived = new CopyOnWriteArrayList<>();
    /**
     * One value per session, fixed for its life, so id(name) returns the same string on every
     * call.
     */
    private final String nonce = UUID.randomUUID().toString();
    /**
     * Send time of the last peer message. It stays 0 until peerSends runs, so waiting on the
     * conversation list before any send waits for a row with sendTime 0.
     */
    private long lastSent;
    /**
     * Null until the first openChat. It is kept so the next openChat or close can tear the
     * activity down.
     */
    private ActivityController<ChatActivity> chat;
    final MainActivity main;
    private final Socket peer;

    ChatSession() throws Exception {
        String peerToken = Logins.token(StandInServer.PHONE);
        main = Logins.online(StandInServer.OTHER_PHONE);

        AtomicBoolean peerOnline = new AtomicBoolean();
        JSONObject peerLogin = new JSONObject().put("token", peerToken);
        peer = IO.socket(StandInServer.imUrl(), new IO.Options());
        // The login is sent on every connect event, so a reconnect logs the peer in again.
        peer.on(Socket.EVENT_CONNECT, args -> peer.emit("login", peerLogin));
        // An echo event counts as the server's answer to the login. The waitFor below blocks on
        // it, so no message is emitted before the peer is online.
        peer.on("echo", args -> peerOnline.set(true));
        // args[0] is cast to JSONObject, and each delivered message is kept in arrival order.
        peer.on("message", args -> peerReceived.add((JSONObject) args[0]));
        peer.connect();
        waitFor(peerOnline::get);
    }

    /** A message id of this session: the same user's database keeps the messages of earlier ones. */
    String id(String name) {
        return name + "-" + nonce;
    }

    /** The peer sends a message of this type and body to the app's user. */
    void peerSends(String msgId, String type, String body) throws Exception {
        // Recorded before emitting, so waiters can match the conversation row by this exact
        // sendTime.
        lastSent = System.currentTimeMillis();
        // The peer is always sender 10001 writing to 10003 in single chat (MAM). The message
        // starts unread and its id carries the session nonce.
        peer.emit("message", new JSONObject().put("msgId", id(msgId)).put("sendId", "10001").put("sendName", "Umbrella")
                .put("targetId", "10003").put("targetType", "MAM").put("messageType", type)
                .put("body", body).put("sendTime", lastSent).put("readStatus", "UNREAD"));
    }

    /** Opens the chat with the peer from its conversation row, as a tap on it does, once it shows the last message sent (leaving the chat open before, as Back does). */
    ChatActivity openChat() {
        // Tearing down the previous chat first keeps only one ChatActivity alive.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        RecyclerView list = main.findViewById(R.id.rvConversation);
        ConversationAdapter conversations = (ConversationAdapter) list.getAdapter();
        // Waiting for the last sent message ensures the peer's row exists and is current. Without
        // it, the get() below throws if no row for 10001 is present yet.
        waitForLastInConversations();
        int row = conversations.getData().indexOf(conversations.getData().stream()
                .filter(c -> "10001".equals(c.getTargetId())).findFirst().get());
        // findViewHolderForAdapterPosition returns null for rows not yet laid out. So the list is
        // scrolled, then polled until the row has a holder.
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Under Robolectric the click only records the started intent. The chat activity is then
        // built from that intent and taken through setup.
        Intent intent = shadowOf(main).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return chat.get();
    }

    /** Waits until the conversation list shows the peer's last message. */
    void waitForLastInConversations() {
        ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
        // Matching sendTime == lastSent, not just a row for 10001, shows the list has caught up
        // with the latest message rather than an older one.
        waitFor(() -> conversations.getData().stream().anyMatch(c -> "10001".equals(c.getTargetId()) && c.getSendTime() == lastSent));
    }

    /**
     * Returns the first message of that type in arrival order, or null. Later messages of the same
     * type are never returned.
     */
    JSONObject peerReceivedOf(String type) {
        for (JSONObject message : peerReceived) {
            if (type.equals(message.optString("messageType"))) return message;
        }
        return null;
    }

    /** Leaves the chat, as Back does, and goes offline. */
    void close() {
        // The chat is closed before the sockets, as leaving the chat and then going offline would
        // happen.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        peer.disconnect();
        SocketManager.getInstance().disconnect();
    }

    /**
     * A static delegate so tests can import it directly; the polling itself lives in Waits.
     */
    static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
