package com.umbrella.im.xianxin.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import com.shengns.xmgou.R;
import com.umbrella.im.im_core.constant.SocketConnectEvent;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.login.LoginActivity;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.http.Net;
import com.umbrella.im.xxcore.util.StringUtilsKt;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The user 10002 in the app, from login to its conversation list, and the user 10001 on another
 * device: a plain IM client that records what reaches it.
 */
final class ChatSession {
    final List<JSONObject> peerReceived = new CopyOnWriteArrayList<>();
    final MainActivity main;
    private final Socket peer;

    ChatSession() throws Exception {
        ApiService api = Net.getInstance().create(ApiService.class);
        String peerToken = api.login(Map.of("phoneNo", StandInServer.PHONE,
                "password", StringUtilsKt.encodePassword(StandInServer.PASSWORD)), "false")
                .blockingFirst().getBody().getAccessToken();
        api.getValidateNum(Map.of("mobile", StandInServer.CHECKED_PHONE, "type", "4"), "false").blockingFirst();
        api.checkValidate(Map.of("mobile", StandInServer.CHECKED_PHONE, "validateNum", StandInServer.SMS_CODE), "false")
                .blockingFirst();
        AtomicBoolean online = new AtomicBoolean();
        SocketManager.getInstance().addConnectListener(event -> online.set(online.get() || event == SocketConnectEvent.ECHO));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(StandInServer.CHECKED_PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StandInServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && online.get());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        AtomicBoolean peerOnline = new AtomicBoolean();
        JSONObject peerLogin = new JSONObject().put("token", peerToken);
        peer = IO.socket(StandInServer.imUrl(), new IO.Options());
        peer.on(Socket.EVENT_CONNECT, args -> peer.emit("login", peerLogin));
        peer.on("echo", args -> peerOnline.set(true));
        peer.on("message", args -> peerReceived.add((JSONObject) args[0]));
        peer.connect();
        waitFor(peerOnline::get);
    }

    /** The peer sends a message of this type and body to the app's user. */
    void peerSends(String msgId, String type, String body) throws Exception {
        peer.emit("message", new JSONObject().put("msgId", msgId).put("sendId", "10001").put("sendName", "Umbrella")
                .put("targetId", "10002").put("targetType", "MAM").put("messageType", type)
                .put("body", body).put("sendTime", System.currentTimeMillis()).put("readStatus", "UNREAD"));
    }

    /** Opens the chat of the first conversation row, as a tap on it does. */
    ChatActivity openFirstChat() {
        RecyclerView list = main.findViewById(R.id.rvConversation);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    JSONObject peerReceivedOf(String type) {
        for (JSONObject message : peerReceived) {
            if (type.equals(message.optString("messageType"))) return message;
        }
        return null;
    }

    void close() {
        peer.disconnect();
        SocketManager.getInstance().disconnect();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
