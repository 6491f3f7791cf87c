/*
 * Tests member management through GroupMemberActivity in its plain and removal modes, with C's
 * socket collecting the pushes sent to the member being acted on. In the first test, A as owner
 * promotes B through the row dialog, mutes C, removes C in removal mode and then reads the join
 * records. Each step is checked on A's list, in C's pushes and in the server's member record. In
 * the second test A is an admin, and ownership moves from B to C after A's removal list has
 * loaded. The list still offers C, and the server refuses the removal.
 */
package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.GroupMemberAdapter;
import app.net.GroupMemberSelectAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner makes B admin, mutes C and removes C; the join records show how each came in; an admin may not remove the owner. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Test
    public void ownerSetsAnAdminMutesAndRemovesAMember() throws Exception {
        String tokenA = token(StandInServer.PHONE);
        // The group is made with the token the test names tokenA, so A is its owner when A's
        // screens open.
        String groupId = group(tokenA, B, C);
        // C listens from before the first action, so the mute and removal pushes are both
        // collected.
        List<JSONObject> atC = inbox();
        Socket c = listen(token(C_PHONE), atC);
        loginA();
        try {
            GroupMemberActivity members = open(GroupMemberActivity.class, groupId, null);
            RecyclerView rows = members.findViewById(R.id.rvList);
            GroupMemberAdapter list = (GroupMemberAdapter) rows.getAdapter();
            // The three rows are A and the two members. After this wait, rows are looked up by
            // member id, not by a fixed position.
            waitFor(() -> list.getData().size() == 3);

            choose(rows, list, B, "设为管理员");
            // The local role is awaited first, then the server's record is checked, then the row's
            // role label is awaited until it shows 管理员.
            waitFor(() -> role(list, B) == GroupMenus.ADMIN);
            assertEquals(GroupMenus.ADMIN, member(tokenA, groupId, B).getInt("role"));
            waitFor(() -> "管理员".equals(((TextView) row(rows, index(list, B)).findViewById(R.id.tvRole)).getText().toString()));

            choose(rows, list, C, "禁言");
            waitFor(() -> got(atC, "GROUP_BAN_TALK"));
            // The server's muteStatus becomes 2, the same value GroupMenusTest sets to get the
            // remove-mute action.
            assertEquals(2, member(tokenA, groupId, C).getInt("muteStatus"));

            // Removal mode is a second screen on the same group. Its picker offers one fewer than
            // the three members, so the wait is for two.
            GroupMemberActivity remove = open(GroupMemberActivity.class, groupId, GroupMemberActivity.MODE_REMOVE);
            RecyclerView picks = remove.findViewById(R.id.rvList);
            GroupMemberSelectAdapter picker = (GroupMemberSelectAdapter) picks.getAdapter();
            waitFor(() -> picker.getData().size() == 2);
            row(picks, index(picker, C)).performClick();
            remove.findViewById(R.id.btnSure).performClick();
            // The screen finishes once the removal is sent. C then gets GROUP_FORCED_OUT, and the
            // server still returns C's record, with del set to 1.
            waitFor(remove::isFinishing);
            waitFor(() -> got(atC, "GROUP_FORCED_OUT"));
            assertEquals(1, member(tokenA, groupId, C).getInt("del"));

            GroupRecordActivity records = open(GroupRecordActivity.class, groupId, null);
            RecyclerView recordRows = records.findViewById(R.id.rvList);
            // There are three records, one for how each member came in. The wait is for the third
            // row's label to name the inviter.
            waitFor(() -> recordRows.getAdapter().getItemCount() == 3);
            waitFor(() -> "Umbrella邀请".equals(((TextView) row(recordRows, 2).findViewById(R.id.tvRole)).getText().toString()));
        } finally {
            c.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    /** An admin's list still offers C after C became the owner: the removal is refused, and C stays. */
    @Test
    public void anAdminCannotRemoveTheOwner() throws Exception {
        String tokenB = token(B_PHONE);
        String tokenC = token(C_PHONE);
        String groupId = group(tokenB, A, C);
        // B, as owner, makes A an admin through the batch role call before A logs in.
        post(tokenB, "group/setGroupMembersRoleBatch", new JSONObject().put("groupId", groupId).put("role", GroupMenus.ADMIN)
                .put("setUserId", new org.json.JSONArray().put(A)));
        List<JSONObject> atC = inbox();
        Socket c = listen(tokenC, atC);
        loginA();
        try {
            GroupMemberActivity remove = open(GroupMemberActivity.class, groupId, GroupMemberActivity.MODE_REMOVE);
            RecyclerView picks = remove.findViewById(R.id.rvList);
            GroupMemberSelectAdapter picker = (GroupMemberSelectAdapter) picks.getAdapter();
            // An admin's list offers exactly one entry, and index finds C in it, so only C is
            // offered.
            waitFor(() -> picker.getData().size() == 1);
            post(tokenB, "group/transferGroup", new JSONObject().put("groupId", groupId).put("transUserId", C));
            waitFor(() -> got(atC, "GROUP_TRANS"));
            // C answers the transfer using the transferId taken from the JSON body of its
            // GROUP_TRANS push.
            JSONObject offer = new JSONObject(atC.stream().filter(m -> "GROUP_TRANS".equals(m.optString("messageType")))
                    .findFirst().get().getString("body"));
            post(tokenC, "group/verifyTransferGroup", new JSONObject().put("transferId", offer.getString("transferId")).put("type", 1));

            row(picks, index(picker, C)).performClick();
            remove.findViewById(R.id.btnSure).performClick();
            // The refusal shows as a toast. Unlike a successful removal, the screen stays open and
            // C's record keeps del at 0.
            waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(remove.isFinishing());
            assertEquals(0, member(tokenB, groupId, C).getInt("del"));
        } finally {
            c.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    /**
     * Starts the screen with groupId and mode extras. A null mode opens the plain member list, and
     * MODE_REMOVE opens the removal picker.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, String groupId, String mode) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("groupId", groupId).putExtra("mode", mode)).setup().get();
    }

    /** Opens the member's row and picks the action. */
    private static void choose(RecyclerView rows, GroupMemberAdapter list, String userId, String action) {
        // The row click opens an AlertDialog of actions for that member. The action is picked by
        // its label, so the label must match the menu text exactly.
        row(rows, index(list, userId)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(action));
    }

    /**
     * Serves both member adapters, since both hold GroupMember rows. A missing id fails the test
     * with that id instead of returning -1.
     */
    private static int index(com.chad.library.adapter.base.BaseQuickAdapter<? extends com.umbrella.im.db.table.GroupMember, ?> list, String userId) {
        for (int i = 0; i < list.getData().size(); i++) {
            if (userId.equals(list.getData().get(i).getMemberId())) return i;
        }
        throw new AssertionError(userId + " not listed");
    }

    private static int role(GroupMemberAdapter list, String userId) {
        // The role is read from the adapter's data, so waits on it follow A's list and not the
        // server.
        return list.getData().get(index(list, userId)).getRole();
    }
}
