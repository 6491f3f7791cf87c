/*
 * Shared helpers for the group tests. A's session runs through the app's screens via Logins, while
 * B and C act as other devices. They call the server directly with their tokens (post, group,
 * member) or open their own socket.io connections (listen). Those connections drop what they
 * receive into the thread-safe list from inbox, and got then searches that list by message type.
 * row and conversation read the app's lists once background work has filled them. Every wait goes
 * through waitFor, which hands off to Waits.
 */
package com.umbrella.im.xianxin.group;

import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.table.FriendInfo;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.main.MainActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's user A (13800000001, id 10001) logs in through the app; the other members, B (10003) and
 * C (10004), act on other devices: their own calls to the server and their own IM connections.
 */
final class GroupTestSupport {
    /**
     * User ids as the server reports them; tests compare them with memberId and targetId strings,
     * so they are kept as strings.
     */
    static final String A = "10001";
    static final String B = "10003";
    static final String C = "10004";
    /**
     * B's phone is the server's OTHER_PHONE, so token(B_PHONE) signs in the account the class
     * comment calls B.
     */
    static final String B_PHONE = StandInServer.OTHER_PHONE;
    static final String C_PHONE = "13800000004";

    private GroupTestSupport() {
    }

    /** Logs A in through the login screen; returns the main screen once A is online. */
    static MainActivity loginA() {
        return Logins.online(StandInServer.PHONE);
    }

    /** B and C as A's friends, as the friends' sync leaves them in A's database. */
    static void befriend(String... ids) {
        // Rows go straight into A's database through DBClient, so the app sees them without a
        // sync; any id other than B gets the "Fourth" name and the 'F' letter.
        for (String id : ids) {
            FriendInfo friend = new FriendInfo();
            friend.setFriendId(id);
            friend.setNickName(id.equals(B) ? "Third" : "Fourth");
            friend.setFirstUpperCase(id.equals(B) ? 'T' : 'F');
            friend.setActive(true);
            friend.setFriendState(1);
            DBClient.getInstance().getDatabase(A).friendDao().insertFriend(friend);
        }
    }

    /** A call of another device to the server: its reply's body, or the error's message. */
    static Object post(String token, String path, JSONObject body) throws Exception {
        // errorCode 0 returns the body, a JSONObject or JSONArray the caller casts; any other code
        // returns the errMsg String instead, so a failed call shows up as a ClassCastException at
        // that cast.
        JSONObject reply = Logins.call(token, path, body);
        return reply.getLong("errorCode") == 0 ? reply.opt("body") : reply.getString("errMsg");
    }

    /** A group of the owner with these members, made on the owner's device; returns its id. */
    static String group(String ownerToken, String... members) throws Exception {
        // The member ids go under the key merberUserIds exactly as spelled; a refused creation
        // comes back from post as a String, so the cast throws rather than yielding an id.
        JSONObject group = (JSONObject) post(ownerToken, "group/createGroup",
                new JSONObject().put("merberUserIds", new JSONArray(List.of(members))));
        return group.getString("groupId");
    }

    /** The member as the server lists it to the user of token. */
    static JSONObject member(String token, String groupId, String userId) throws Exception {
        // Scans the whole member list for the first memberId equal to userId; null when absent, so
        // a caller chaining getInt or getBoolean on it fails with a NullPointerException.
        JSONArray members = (JSONArray) post(token, "group/getGroupMembers", new JSONObject().put("groupId", groupId));
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("memberId").equals(userId)) return members.getJSONObject(i);
        }
        return null;
    }

    /** Another device's IM connection: the messages it receives collect in the list. */
    static Socket listen(String token, List<JSONObject> received) throws Exception {
        // online flips only when the server answers the login with echo, so listen returns once
        // the connection is logged in, not merely connected.
        AtomicBoolean online = new AtomicBoolean();
        JSONObject login = new JSONObject().put("token", token);
        Socket socket = IO.socket(StandInServer.imUrl(), new IO.Options());
        // The login is emitted on every connect event, so a reconnect logs in again with the same
        // token.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("login", login));
        socket.on("echo", args -> online.set(true));
        // This handler runs on the socket's own thread while the test thread reads the list, which
        // is why callers pass the list from inbox.
        socket.on("message", args -> received.add((JSONObject) args[0]));
        socket.connect();
        waitFor(online::get);
        return socket;
    }

    static List<JSONObject> inbox() {
        // A CopyOnWriteArrayList lets the socket thread add while the test thread streams it,
        // without ConcurrentModificationException.
        return new CopyOnWriteArrayList<>();
    }

    /** Whether a message of this type reached the device. */
    static boolean got(List<JSONObject> received, String type) {
        return received.stream().anyMatch(m -> type.equals(m.optString("messageType")));
    }

    /** The row at the position, scrolled into view once the list holds it. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Waits until the adapter holds position + 1 items (position 4 needs 5), scrolls so a
        // holder gets bound, then waits again because the binding happens on a later layout pass.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The conversation of the target in the list, null when there is none. */
    static com.umbrella.im.db.table.ConversationOut conversation(app.net.ConversationAdapter list, String targetId) {
        // Matches on targetId only and returns the first match, so a group id and a user id are
        // told apart only by their values.
        return list.getData().stream().filter(c -> targetId.equals(c.getTargetId())).findFirst().orElse(null);
    }

    static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
