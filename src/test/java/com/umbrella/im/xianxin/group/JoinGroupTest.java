/*
 * Tests joining a group from a QR code's data through JoinGroupActivity, where the code extra
 * holds a user id. A code that is not a member's id is refused with a toast, and no screen opens.
 * B's own id lets A join: that opens ChatActivity for the group and finishes the join screen. B
 * then gets JOIN_GROUP_BY_QR, and the server lists A with inviteType 2. Finally the group shows in
 * A's conversation list.
 */
package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.xianxin.chat.ChatActivity;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A joins B's group from the QR code B shared, and has it in its conversations; a code of someone outside the group is refused. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    @Test
    public void joiningFromAMembersCodeOpensTheGroupChat() throws Exception {
        String tokenB = token(B_PHONE);
        // B's group holds only C, so A joins as a new member.
        String groupId = group(tokenB, C);
        List<JSONObject> atB = inbox();
        Socket b = listen(tokenB, atB);
        ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) loginA().findViewById(R.id.rvConversation)).getAdapter();
        try {
            // The code 99999 is no member's id, and the join is expected to be refused.
            JoinGroupActivity stale = Robolectric.buildActivity(JoinGroupActivity.class,
                    new Intent().putExtra("groupId", groupId).putExtra("code", "99999")).setup().get();
            stale.findViewById(R.id.btnSure).performClick();
            waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
            // getNextStartedActivity consumes the Intent; null proves the refusal opened nothing.
            assertNull(shadowOf(stale).getNextStartedActivity());

            JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class,
                    new Intent().putExtra("groupId", groupId).putExtra("code", B)).setup().get();
            join.findViewById(R.id.btnSure).performClick();
            // peek does not consume the Intent, so the get on the next line still returns it.
            waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
            Intent chat = shadowOf(join).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(groupId, chat.getStringExtra("targetId"));
            assertTrue(join.isFinishing());
            waitFor(() -> got(atB, "JOIN_GROUP_BY_QR"));
            // The test expects inviteType 2 on A's membership after a join by code.
            assertEquals(2, member(tokenB, groupId, A).getInt("inviteType"));
            // The group is in the joiner's conversations, as after creating one.
            waitFor(() -> conversation(conversations, groupId) != null);
        } finally {
            // Both connections close even if an assert fails first.
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }
}
