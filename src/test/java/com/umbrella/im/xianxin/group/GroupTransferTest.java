package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import app.net.GroupManagerAdapter;
import app.net.GroupMemberAdapter;
import app.net.WebMessageHolder;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.im_core.message.GroupTransWebMessage;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.chat.ChatAdapter;
import com.umbrella.im.xianxin.main.MainActivity;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Handing a group over: A offers it to B and leaves; A accepts one from B and dismisses it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTransferTest {

    @Test
    public void ownerHandsTheGroupOverAndQuits() throws Exception {
        // The group is created with A's token over the API before A opens the app, so A's settings
        // load a group the server already has.
        String tokenB = token(B_PHONE);
        String groupId = group(token(StandInServer.PHONE), B, C);
        List<JSONObject> atB = inbox();
        // B listens before anything happens, so the GROUP_TRANS offer cannot arrive unseen.
        Socket b = listen(tokenB, atB);
        MainActivity main = loginA();
        try {
            GroupSettingActivity settings = settings(groupId);
            RecyclerView rows = settings.findViewById(R.id.rvMenu);
            GroupManagerAdapter menu = (GroupManagerAdapter) rows.getAdapter();
            // Ten rows is the owner's menu; row 4 opens GroupMemberActivity to pick the new owner.
            waitFor(() -> menu.getData().size() == 10);
            row(rows, 4).performClick();
            // Robolectric only records the Intent the settings screen starts, so the test builds
            // the picker from that Intent itself.
            GroupMemberActivity pick = Robolectric.buildActivity(GroupMemberActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            RecyclerView members = pick.findViewById(R.id.rvList);
            GroupMemberAdapter list = (GroupMemberAdapter) members.getAdapter();
            // The picker lists B and C in no fixed order, so the row to click is chosen by B's
            // memberId.
            waitFor(() -> list.getData().size() == 2);
            row(members, list.getData().get(0).getMemberId().equals(B) ? 0 : 1).performClick();
            waitFor(() -> got(atB, "GROUP_TRANS"));
            // The GROUP_TRANS message's body is itself a JSON string, parsed here to get the
            // transferId.
            JSONObject offer = new JSONObject(atB.stream().filter(m -> "GROUP_TRANS".equals(m.optString("messageType")))
                    .findFirst().get().getString("body"));
            // type 1 sent with the transferId is B's acceptance of the offer.
            post(tokenB, "group/verifyTransferGroup", new JSONObject().put("transferId", offer.getString("transferId")).put("type", 1));

            // B's acceptance reaches A's settings: A is a member now, and may leave.
            waitFor(() -> menu.getData().size() == 9 && menu.getData().get(8).getTitle().equals("退出群聊"));
            ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
            // The group must be in A's conversations before leaving; otherwise the later check for
            // its absence would prove nothing.
            waitFor(() -> conversation(conversations, groupId) != null);
            // Row 8 is the last of the nine, the entry whose title was checked above.
            row(rows, 8).performClick();
            waitFor(() -> settings.isFinishing() && conversation(conversations, groupId) == null);
            waitFor(() -> got(atB, "MIN_NOTICE_TEXT"));
            // A's and B's member rows are read with B's token, since A has left the group.
            assertFalse(member(tokenB, groupId, A).getBoolean("isActive"));
            assertEquals(GroupMenus.OWNER, member(tokenB, groupId, B).getInt("role"));
        } finally {
            // Both connections close even when a wait fails, so no socket stays open into the next
            // test.
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    @Test
    public void memberAcceptsTheGroupAndDismissesIt() throws Exception {
        String tokenB = token(B_PHONE);
        // Here B owns the group and A and C are its members.
        String groupId = group(tokenB, A, C);
        List<JSONObject> atB = inbox();
        Socket b = listen(tokenB, atB);
        loginA();
        try {
            // transUserId names A as the receiver; the offer then reaches A's app over its IM
            // connection.
            post(tokenB, "group/transferGroup", new JSONObject().put("groupId", groupId).put("transUserId", A));
            // The offer shows in the group's chat as a web row, whose bridge opens the transfer list.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                    .putExtra("targetId", groupId).putExtra("targetType", MsgTargetTypeEnum.GROUP)).setup().get();
            RecyclerView messages = chat.findViewById(R.id.rvMessage);
            ChatAdapter adapter = (ChatAdapter) messages.getAdapter();
            waitFor(() -> adapter.getData().stream().anyMatch(m -> m instanceof GroupTransWebMessage));
            // The position of the first GroupTransWebMessage in the chat's data is the row whose
            // holder carries the bridge.
            int at = adapter.getData().indexOf(adapter.getData().stream().filter(m -> m instanceof GroupTransWebMessage).findFirst().get());
            // Called only so the holder is bound; the holder itself is needed next, not its
            // itemView.
            row(messages, at);
            ((WebMessageHolder) messages.findViewHolderForAdapterPosition(at)).transferGroupDetail("{}");
            // The bridge call starts GroupTransActivity, which is built from the recorded Intent.
            GroupTransActivity offers = Robolectric.buildActivity(GroupTransActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            RecyclerView rows = offers.findViewById(R.id.rvList);
            row(rows, 0).performClick();
            // The positive button of the dialog opened by the offer row confirms A's acceptance.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits on A's local group row, because the role change reaches A's database
            // asynchronously.
            waitFor(() -> DBClient.getInstance().getDatabase(A).groupDao().queryGroupById(groupId).getGroupUserRole() == GroupMenus.OWNER);
            // A's stored transfer record for this group must end with state 1.
            assertEquals(1, DBClient.getInstance().getDatabase(A).transferDao().getAll().stream()
                    .filter(t -> groupId.equals(t.getGroupId())).findFirst().get().getState());

            GroupSettingActivity settings = settings(groupId);
            RecyclerView menuRows = settings.findViewById(R.id.rvMenu);
            GroupManagerAdapter menu = (GroupManagerAdapter) menuRows.getAdapter();
            // Back at ten rows as owner; the tenth, index 9, is the entry checked and clicked
            // next.
            waitFor(() -> menu.getData().size() == 10);
            assertEquals("解散群聊", menu.getData().get(9).getTitle());
            row(menuRows, 9).performClick();
            // Finishing alone could come before the server acts; B receiving DISBAND_GROUP_CHAT
            // shows the server carried it out.
            waitFor(() -> settings.isFinishing() && got(atB, "DISBAND_GROUP_CHAT"));
            // The server's group record, read with B's token, must carry del 1.
            assertEquals(1, ((JSONObject) post(tokenB, "group/getGroup", new JSONObject().put("groupId", groupId))).getInt("del"));
        } finally {
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    /**
     * Builds and resumes the settings screen for one groupId; its menu loads asynchronously, so
     * callers wait on the menu's size.
     */
    private static GroupSettingActivity settings(String groupId) {
        return Robolectric.buildActivity(GroupSettingActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
    }
}
