/*
 * End-to-end tests of ChatActivity against the server. Each test opens a ChatSession and closes it
 * in finally, so sockets never outlive a test. Rows are found by message id: hasRow checks the
 * adapter data, and rowOf scrolls and force-lays out the list so a holder exists. hintOf and
 * stateOf then read the hint or state label from that row. Effects on the peer are checked through
 * ChatSession.peerReceived, and local effects through the adapter, the views and user 10003's
 * database.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ImageMessageViewHolder;
import app.net.NotificationAlerter;
import app.net.VideoMessageViewHolder;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.FriendInfo;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.picture.PreViewGalleryActivity;
import com.umbrella.im.xxcore.alioss.XOSSClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The chat screen between the app's user and a user on another device. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A received message opens in the chat, is reported read, and an answer reaches its sender. */
    @Test
    public void openTheChatReadAndAnswer() throws Exception {
        ChatSession session = new ChatSession();
        try {
            // A message sent before opening makes sure a conversation row exists for openChat to
            // tap.
            session.peerSends("m1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            ChatActivity chat = session.openChat();
            assertEquals("10001", chat.getTargetId());
            RecyclerView list = chat.findViewById(R.id.rvMessage);
            ChatAdapter adapter = (ChatAdapter) list.getAdapter();
            // Messages load asynchronously, so the adapter is polled. Once loaded, this message
            // must be the last row.
            waitFor(() -> hasRow(list, session.id("m1")));
            assertEquals(session.id("m1"), adapter.getData().get(adapter.getItemCount() - 1).getMsgId());
            // Opening the chat has cleared the conversation's unread count in the local database.
            assertEquals(0, DBClient.getInstance().getDatabase("10003").conversationDao()
                    .getConversation("10001", MsgTargetTypeEnum.MAM).getUnreadCount());
            // what arrives while the chat is open is no unread message
            session.peerSends("m2", "MSG_TEXT", new JSONObject().put("emojiName", "still there?").toString());
            // Waits until the conversation list holds m2, so the unread count below is read after
            // m2 was stored.
            session.waitForLastInConversations();
            assertEquals(0, DBClient.getInstance().getDatabase("10003").conversationDao()
                    .getConversation("10001", MsgTargetTypeEnum.MAM).getUnreadCount());
            // A read receipt's body is a JSON array of ids, so the quoted id is searched for
            // inside it.
            String read = "\"" + session.id("m1") + "\"";
            waitFor(() -> session.peerReceived.stream()
                    .anyMatch(m -> "MSG_READ".equals(m.optString("messageType")) && m.optString("body").contains(read)));

            // A send with the input still empty comes first. The final assertion checks that it
            // produced no message with an empty emojiName.
            chat.findViewById(R.id.btnSend).performClick();
            ((EditText) chat.findViewById(R.id.etContent)).setText("hi 毒品");
            chat.findViewById(R.id.btnSend).performClick();
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            // the sensitive word of the start's list is masked
            assertEquals("hi **", new JSONObject(session.peerReceivedOf("MSG_TEXT").getString("body")).getString("emojiName"));
            // The app assigns the answer's id, so the test takes it from what the peer received.
            String answer = session.peerReceivedOf("MSG_TEXT").getString("msgId");
            waitFor(() -> hasRow(list, answer));
            assertTrue(session.peerReceived.stream().noneMatch(m -> m.optString("body").contains("\"emojiName\":\"\"")));
        } finally {
            session.close();
        }
    }

    /** Pictures, voice, video and cards go both ways; files through the object storage. */
    @Test
    public void sendAndReceiveEveryKind() throws Exception {
        ChatSession session = new ChatSession();
        try {
            session.peerSends("p1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            ChatActivity chat = session.openChat();
            RecyclerView list = chat.findViewById(R.id.rvMessage);
            ChatAdapter adapter = (ChatAdapter) list.getAdapter();

            // Three known bytes let the test compare what the server stores with what was picked.
            File picture = File.createTempFile("picture", ".png");
            Files.write(picture.toPath(), new byte[] {1, 2, 3});
            // pickerOf clicks the button and takes the intent started for a result. receiveResult
            // then answers it, as a picker would, with the file's Uri.
            shadowOf(chat).receiveResult(pickerOf(chat, R.id.btnImage), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor(() -> session.peerReceivedOf("MSG_IMG") != null);
            JSONObject image = session.peerReceivedOf("MSG_IMG");
            // The image body carries the uploaded file's URL, and downloading it must give back
            // the same three bytes.
            String path = new JSONObject(image.getString("body")).getString("path");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute()) {
                assertArrayEquals(new byte[] {1, 2, 3}, response.body().bytes());
            }

            // the peer reads the picture: its row says so
            session.peerSends("r1", "MSG_READ", new JSONArray().put(image.getString("msgId")).toString());
            String imageId = image.getString("msgId");
            // stateOf returns null while the state label is hidden, so this polls until the
            // picture's row shows the read text.
            waitFor(() -> "已读".equals(stateOf(list, imageId)));

            // Two clicks on the voice button are expected to send one voice message.
            chat.findViewById(R.id.btnVoice).performClick();
            chat.findViewById(R.id.btnVoice).performClick();
            waitFor(() -> session.peerReceivedOf("MSG_VOICE") != null);

            // An empty temporary file is enough as the picked video.
            File video = File.createTempFile("video", ".mp4");
            shadowOf(chat).receiveResult(pickerOf(chat, R.id.btnVideo), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            waitFor(() -> session.peerReceivedOf("MSG_VIDEO") != null);

            // A friend entry for 10003 itself gives the card dialog an item to pick. Picking
            // position 0 is why the sent card's userId is 10003.
            FriendInfo friend = new FriendInfo();
            friend.setFriendId("10003");
            friend.setNickName("Card");
            friend.setFriendState(1);
            friend.setActive(true);
            DBClient.getInstance().getDatabase("10003").friendDao().insertFriendList(List.of(friend));
            chat.findViewById(R.id.btnCard).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            waitFor(() -> session.peerReceivedOf("MSG_VCARD") != null);
            assertEquals("10003", new JSONObject(session.peerReceivedOf("MSG_VCARD").getString("body")).getString("userId"));

            String cardId = session.peerReceivedOf("MSG_VCARD").getString("msgId");
            waitFor(() -> hasRow(list, cardId));
            // Rows counted after the own messages. The four peer messages of different kinds must
            // then add exactly four rows.
            int sent = adapter.getItemCount();
            session.peerSends("p2", "MSG_IMG", new JSONObject().put("path", path).toString());
            // A duration of 3000 ms shows on the row as whole seconds with a double-quote sign:
            // 3000 / 1000 = 3, giving 3".
            session.peerSends("p3", "MSG_VOICE", new JSONObject().put("path", path).put("duration", 3000).toString());
            session.peerSends("p4", "MSG_VIDEO", new JSONObject().put("cover", path).toString());
            session.peerSends("p5", "MSG_VCARD", new JSONObject().put("userId", "10001").put("nickName", "Umbrella").toString());
            waitFor(() -> adapter.getItemCount() == sent + 4);
            assertEquals("3\"", ((TextView) rowOf(list, session.id("p3")).findViewById(R.id.timeTV)).getText().toString());
            // a tap on the voice plays it, also once its read receipt and a new message have drawn the rows anew
            waitFor(() -> session.peerReceived.stream().anyMatch(m -> "MSG_READ".equals(m.optString("messageType"))
                    && m.optString("body").contains(session.id("p3"))));
            session.peerSends("p6", "MSG_TEXT", new JSONObject().put("emojiName", "listen").toString());
            // sent + 5 counts the text p6 after the four media messages.
            waitFor(() -> adapter.getItemCount() == sent + 5);
            // ShadowMediaPlayer needs media info registered for the data source before playback.
            // Here that is a 3000 ms length for the same path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
            rowOf(list, session.id("p3")).findViewById(R.id.view_content).performClick();
            // A playing voice row has an AnimationDrawable as the background of its record view.
            assertTrue(rowOf(list, session.id("p3")).findViewById(R.id.recordView).getBackground() instanceof AnimationDrawable);
            // The card row shows the carried userId behind an "ID:" prefix.
            assertEquals("ID:10001", ((TextView) rowOf(list, session.id("p5")).findViewById(R.id.tvId)).getText().toString());
            // Picture and video rows are drawn by their own holder classes.
            assertTrue(list.findViewHolderForAdapterPosition(indexOf(adapter, session.id("p2"))) instanceof ImageMessageViewHolder);
            assertTrue(list.findViewHolderForAdapterPosition(indexOf(adapter, session.id("p4"))) instanceof VideoMessageViewHolder);
        } finally {
            session.close();
        }
    }

    /** A recalled message turns into a hint on both sides; the sender can edit its text again. */
    @Test
    public void recallShowsOnBothSides() throws Exception {
        ChatSession session = new ChatSession();
        try {
            // A friend entry with this nickname is what the peer's recall hint shows later, in
            // quotes.
            FriendInfo peer = new FriendInfo();
            peer.setFriendId("10001");
            peer.setNickName("Umbrella");
            DBClient.getInstance().getDatabase("10003").friendDao().insertFriendList(List.of(peer));
            session.peerSends("b1", "MSG_TEXT", new JSONObject().put("emojiName", "oops").toString());
            ChatActivity chat = session.openChat();
            RecyclerView list = chat.findViewById(R.id.rvMessage);
            ((EditText) chat.findViewById(R.id.etContent)).setText("hi");
            chat.findViewById(R.id.btnSend).performClick();
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            String sentId = session.peerReceivedOf("MSG_TEXT").getString("msgId");
            waitFor(() -> hasRow(list, sentId));

            // A long press on the content opens a popup menu whose first item sends MSG_BACK for
            // this message.
            rowOf(list, sentId).findViewById(R.id.view_content).performLongClick();
            // Robolectric keeps the latest popup window on the application's shadow, and the menu
            // list is found inside its content view.
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_poop);
            menu.performItemClick(null, 0, 0);
            waitFor(() -> session.peerReceivedOf("MSG_BACK") != null);
            assertEquals(sentId, session.peerReceivedOf("MSG_BACK").getString("msgId"));
            // The row keeps the same msgId but now shows a hint starting with the own-recall text.
            waitFor(() -> hasRow(list, sentId) && hintOf(list, sentId).startsWith("你撤回了一条消息"));
            TextView hint = rowOf(list, sentId).findViewById(R.id.tvHint);
            ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
            assertEquals("hi", ((EditText) chat.findViewById(R.id.etContent)).getText().toString());

            // The peer's recall carries b1's own id, so it turns that existing row into a hint.
            session.peerSends("b1", "MSG_BACK", new JSONObject().put("sendMsgUserId", "10001")
                    .put("withdrawUserId", "10001").put("orginMsgText", "oops").toString());
            waitFor(() -> hasRow(list, session.id("b1")) && "\"Umbrella\"撤回了一条消息".equals(hintOf(list, session.id("b1"))));
        } finally {
            session.close();
        }
    }

    /** A picture of the chat opens in the preview, and a long press there saves it. */
    @Test
    public void pictureOpensInThePreviewAndIsSaved() throws Exception {
        ChatSession session = new ChatSession();
        try {
            File picture = File.createTempFile("picture", ".png");
            Files.write(picture.toPath(), new byte[] {4, 5, 6});
            // The test uploads the picture itself through XOSSClient, so the peer's image path
            // points at bytes the server really stores.
            String path = XOSSClient.getInstance().uploadFile("image/", picture.getPath());
            session.peerSends("i1", "MSG_IMG", new JSONObject().put("path", path).toString());
            ChatActivity chat = session.openChat();
            RecyclerView list = chat.findViewById(R.id.rvMessage);
            waitFor(() -> hasRow(list, session.id("i1")));
            rowOf(list, session.id("i1")).findViewById(R.id.view_content).performClick();
            // Tapping the picture starts PreViewGalleryActivity, and that intent is then used to
            // build it.
            Intent preview = shadowOf(chat).getNextStartedActivity();
            assertEquals(PreViewGalleryActivity.class.getName(), preview.getComponent().getClassName());

            PreViewGalleryActivity gallery = Robolectric.buildActivity(PreViewGalleryActivity.class, preview).setup().get();
            // PhotoView hands a long press on to its listener from its own gesture detector
            ImageView photo = gallery.findViewById(R.id.photoView);
            // The long press is only tried once the image has loaded into the view.
            waitFor(() -> photo.getDrawable() != null);
            // Only ACTION_DOWN is dispatched. Idling the main looper for a second lets the
            // long-press timeout fire.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // The picture is saved into a Boohee folder in the external cache dir, and its first
            // file must hold the uploaded bytes.
            File[] saved = new File(gallery.getExternalCacheDir(), "Boohee").listFiles();
            assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(saved[0].toPath()));
        } finally {
            session.close();
        }
    }

    /** A friend's message that arrives while the app is in the foreground sets off the alert. */
    @Test
    public void newMessageAlerts() throws Exception {
        // Makes the two users friends through the server API before the session opens. The finally
        // block deletes the friendship so other tests start without it.
        String peerToken = Logins.token(StandInServer.PHONE);
        String token = Logins.token(StandInServer.OTHER_PHONE);
        Logins.call(peerToken, "friend/requestAddFriend", new JSONObject().put("friendUserId", "10003"));
        Logins.call(token, "friend/acceptRequest", new JSONObject().put("friendUserId", "10001"));
        ChatSession session = new ChatSession();
        try {
            // The Vibrator comes from NotificationAlerter's own context, so the shadow checked is
            // the one the alert uses.
            Vibrator vibrator = (Vibrator) NotificationAlerter.instance.appContext.getSystemService(Context.VIBRATOR_SERVICE);
            assertFalse(shadowOf(vibrator).isVibrating());
            // the chat starts anew, muted or not as the friend's setting on the server says
            DBClient.getInstance().getDatabase("10003").conversationDao().deleteConversation("10001", MsgTargetTypeEnum.MAM);
            session.peerSends("a1", "MSG_TEXT", new JSONObject().put("emojiName", "ping").toString());
            waitFor(() -> shadowOf(vibrator).isVibrating());
            // The alert vibrates for 200 ms.
            assertEquals(200, shadowOf(vibrator).getMilliseconds());
        } finally {
            session.close();
            Logins.call(token, "friend/delFriend", new JSONObject().put("friendUserId", "10001"));
        }
    }

    /**
     * Checks adapter data, not views, so it holds even for rows that are not laid out.
     */
    private static boolean hasRow(RecyclerView list, String msgId) {
        return ((ChatAdapter) list.getAdapter()).getData().stream().anyMatch(m -> msgId.equals(m.getMsgId()));
    }

    /**
     * A row without a tvHint view gives an empty string, so startsWith and equals fail until the
     * row turns into a hint.
     */
    private static String hintOf(RecyclerView list, String msgId) {
        View hint = rowOf(list, msgId).findViewById(R.id.tvHint);
        return hint == null ? "" : ((TextView) hint).getText().toString();
    }

    private static Intent pickerOf(ChatActivity chat, int button) {
        chat.findViewById(button).performClick();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /**
     * Throws an AssertionError when the id is absent, so a missing row fails the test instead of
     * yielding -1.
     */
    private static int indexOf(ChatAdapter adapter, String msgId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (msgId.equals(adapter.getData().get(i).getMsgId())) return i;
        }
        throw new AssertionError("no message " + msgId);
    }

    /**
     * Scrolls to the row and lays the list out 1080 by 100000 px so the target row gets a holder.
     * Without that layout, findViewHolderForAdapterPosition can return null.
     */
    private static View rowOf(RecyclerView list, String msgId) {
        int index = indexOf((ChatAdapter) list.getAdapter(), msgId);
        list.scrollToPosition(index);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Returns null while the row is absent or its state label is hidden, so a waitFor on it keeps
     * polling.
     */
    private static String stateOf(RecyclerView list, String msgId) {
        if (!hasRow(list, msgId)) return null;
        TextView state = rowOf(list, msgId).findViewById(R.id.text_view_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }
}
