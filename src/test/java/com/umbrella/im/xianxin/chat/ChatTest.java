package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat screen between the app's user and a user on another device. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A received message opens in the chat, is reported read, and an answer reaches its sender. */
    @Test
    public void openTheChatReadAndAnswer() throws Exception {
        ChatSession session = new ChatSession();
        try {
            session.peerSends("m1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            ChatActivity chat = session.openFirstChat();
            assertEquals("10001", chat.getTargetId());
            ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rvMessage)).getAdapter();
            waitFor(() -> adapter.getItemCount() == 1);
            assertEquals("m1", adapter.getData().get(0).getMsgId());
            assertEquals(0, DBClient.getInstance().getDatabase("10002").conversationDao()
                    .getConversation("10001", MsgTargetTypeEnum.MAM).getUnreadCount());
            waitFor(() -> session.peerReceivedOf("MSG_READ") != null);
            assertEquals("[\"m1\"]", session.peerReceivedOf("MSG_READ").getString("body"));

            chat.findViewById(R.id.btnSend).performClick();
            ((EditText) chat.findViewById(R.id.etContent)).setText("hi");
            chat.findViewById(R.id.btnSend).performClick();
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            assertEquals("hi", new JSONObject(session.peerReceivedOf("MSG_TEXT").getString("body")).getString("emojiName"));
            waitFor(() -> adapter.getItemCount() == 2);
            assertTrue(session.peerReceived.stream().noneMatch(m -> m.optString("body").contains("\"emojiName\":\"\"")));
        } finally {
            session.close();
        }
    }
}
