package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import app.net.GroupMemberAdapter2;
import app.net.GroupMemberSelectAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.ConversationOut;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.main.MainActivity;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A creates a group with a friend, which shows in both conversation lists, and invites another friend into it;
 * a group made while A was logged out keeps its name in A's chat and rows after A's logins.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    /**
     * Returns the position of userId in the picker's data, or -1 when that user is not offered.
     * The -1 lets the invite step assert that someone already in the group is left out of the
     * list.
     */
    private static int index(GroupMemberSelectAdapter list, String userId) {
        for (int i = 0; i < list.getData().size(); i++) {
            if (userId.equals(list.getData().get(i).getMemberId())) return i;
        }
        return -1;
    }

    @Test
    public void createdGroupShowsForItsMembersAndTakesInvitedFriends() throws Exception {
        // B's socket is opened before A logs in and acts, so the pushes that creating and joining
        // cause for B land in atB and can be awaited later.
        List<JSONObject> atB = inbox();
        Socket b = listen(token(B_PHONE), atB);
        MainActivity main = loginA();
        befriend(B, C);
        try {
            CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
            RecyclerView friends = create.findViewById(R.id.rvList);
            GroupMemberSelectAdapter picker = (GroupMemberSelectAdapter) friends.getAdapter();
            // Only B is ticked here. Confirming then starts the group's chat, whose intent carries
            // the new group's id as targetId.
            row(friends, index(picker, B)).performClick();
            create.findViewById(R.id.btnSure).performClick();
            // peek leaves the started intent in place while waiting, so getNextStartedActivity on
            // the next line can still take it.
            waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
            Intent chat = shadowOf(create).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            String groupId = chat.getStringExtra("targetId");

            // The group's notice puts it among A's conversations, and reaches B.
            ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
            // The conversation row and B's push are awaited in one condition, since they arrive
            // independently of each other.
            waitFor(() -> conversation(conversations, groupId) != null && got(atB, "GROUP_JOIN_ME"));
            ConversationOut row = conversation(conversations, groupId);
            assertEquals(MsgTargetTypeEnum.GROUP, row.getTargetType());
            // No name was typed when creating, and the expected name is the two members' names
            // joined by 、.
            assertEquals("Umbrella、Third", row.getTargetName());
            // Its head is the members' heads merged, stored on the server.
            assertTrue(row.getTargetHeadUrl().startsWith(StandInServer.start() + "oss/"));

            // From the group's chat to its settings, where "+" picks among the friends not in the group yet.
            ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            opened.findViewById(R.id.btnGroupSetting).performClick();
            GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                    shadowOf(opened).getNextStartedActivity()).setup().get();
            GroupMemberAdapter2 cells = (GroupMemberAdapter2) ((RecyclerView) settings.findViewById(R.id.rvMember)).getAdapter();
            // Four cells are the two members, the add cell at position 2, and one more cell. The
            // size check waits for the members to load before any position is used.
            waitFor(() -> cells.getData().size() == 4);
            assertEquals("AddGroup", cells.getData().get(2).getFriendRemark());
            // Clicking the add cell starts the picker again, this time offering only friends
            // outside the group, as the next checks show.
            row(settings.findViewById(R.id.rvMember), 2).performClick();
            Intent invite = shadowOf(settings).getNextStartedActivity();
            CreateGroupActivity pick = Robolectric.buildActivity(CreateGroupActivity.class, invite).setup().get();
            RecyclerView left = pick.findViewById(R.id.rvList);
            GroupMemberSelectAdapter outside = (GroupMemberSelectAdapter) left.getAdapter();
            assertEquals(-1, index(outside, B));
            row(left, index(outside, C)).performClick();
            pick.findViewById(R.id.btnSure).performClick();
            // The picker finishes once the invite is sent. The wait then needs both B's
            // GROUP_JOIN_OTHER push and a fifth cell in the settings grid.
            waitFor(pick::isFinishing);
            waitFor(() -> got(atB, "GROUP_JOIN_OTHER") && cells.getData().size() == 5);
            // The member lookup is made with C's own token, so it confirms C's membership on the
            // server and not only on A's screen.
            assertNotNull(member(token(C_PHONE), groupId, C));
        } finally {
            // Closing both sockets keeps B's listener and A's connection from carrying over into
            // later tests.
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    @Test
    public void aGroupMadeWhileLoggedOutKeepsItsNameAfterLogins() throws Exception {
        List<JSONObject> atB = inbox();
        String tokenB = token(B_PHONE);
        Socket b = listen(tokenB, atB);
        // B makes the group with A as the other member while A is still logged out.
        String groupId = group(tokenB, A);
        // The server's own record supplies the expected name and head, so the asserts below
        // compare against what the server stored.
        JSONObject group = (JSONObject) post(tokenB, "group/getGroup", new JSONObject().put("groupId", groupId));
        try {
            // The group's notice waited for A's login, and names its row.
            MainActivity main = loginA();
            ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
            waitFor(() -> conversation(conversations, groupId) != null);
            assertEquals(group.getString("groupName"), conversation(conversations, groupId).getTargetName());

            // A new login keeps no row of it: the chat opened as the search screen does, A's row and B's copy of A's message take the group's name.
            main.findViewById(R.id.btnLogout).performClick();
            MainActivity again = loginA();
            // Only targetId and targetType are passed, with no name, so the title checked next is
            // not taken from the intent.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", groupId)
                    .putExtra("targetType", MsgTargetTypeEnum.GROUP)).setup().get();
            assertEquals(group.getString("groupName"), ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
            ((EditText) chat.findViewById(R.id.etContent)).setText("hi");
            // Sending causes both A's new conversation row and B's MSG_TEXT push, which are
            // awaited together below.
            chat.findViewById(R.id.btnSend).performClick();
            ConversationAdapter rows = (ConversationAdapter) ((RecyclerView) again.findViewById(R.id.rvConversation)).getAdapter();
            waitFor(() -> conversation(rows, groupId) != null && got(atB, "MSG_TEXT"));
            assertEquals(group.getString("groupName"), conversation(rows, groupId).getTargetName());
            assertEquals(group.getString("headUrl"), conversation(rows, groupId).getTargetHeadUrl());
            // Reads the first MSG_TEXT in B's inbox. The earlier wait makes sure one exists, so
            // get() has a value.
            assertEquals(group.getString("groupName"), atB.stream().filter(m -> "MSG_TEXT".equals(m.optString("messageType")))
                    .findFirst().get().getString("targetName"));
        } finally {
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }
}
