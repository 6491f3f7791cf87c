/*
 * Works the group settings screen, whose menu rows are found by position and whose switches are
 * toggled as if touched. Each change is checked in A's local database or rows, on the server and
 * in B's pushes. Row positions depend on the role: as owner A sees ten rows with notices at 5 and
 * the pin at 6, while as a plain member A sees nine rows with the pin at 5. The management test
 * goes from settings to GroupManageActivity to turn on the mute-all switch. Every read of rows is
 * preceded by a wait for the data it needs.
 */
package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ConversationAdapter;
import app.net.GroupManagerAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xianxin.scan.QrCodeActivity;

import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner renames the group (an empty name is refused), changes its head, turns its notices off
 * and mutes everyone; a member's pin outlasts logging in again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {

    @Test
    public void ownerRenamesTheGroupAndMutesItsNotices() throws Exception {
        // A's token makes A the owner, so A's settings show the owner's rows.
        String groupId = group(token(StandInServer.PHONE), B, C);
        List<JSONObject> atB = inbox();
        Socket b = listen(token(B_PHONE), atB);
        ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) loginA().findViewById(R.id.rvConversation)).getAdapter();
        try {
            GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                    new Intent().putExtra("groupId", groupId)).setup().get();
            RecyclerView rows = settings.findViewById(R.id.rvMenu);
            GroupManagerAdapter menu = (GroupManagerAdapter) rows.getAdapter();
            // Ten rows is the owner's menu. Row 0 holds the group name, which starts as the
            // members' names joined by 、.
            waitFor(() -> menu.getData().size() == 10 && menu.getData().get(0).getValue().equals("Umbrella、Third、Fourth"));

            // The group's QR code, which a member scans to join (QrCodeTest).
            row(rows, 3).performClick();
            // Row 3 starts QrCodeActivity and passes the group id as an extra.
            Intent code = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
            assertEquals(QrCodeActivity.class.getName(), code.getComponent().getClassName());
            assertEquals(groupId, code.getStringExtra("groupId"));

            // The empty name is tried first, so the toast is seen before the valid rename replaces
            // it.
            rename(rows, "");
            waitFor(() -> "群名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
            rename(rows, "Team");
            waitFor(() -> menu.getData().get(0).getValue().equals("Team") && got(atB, "GROUP_MODIFY_NAME"));
            // The group's notice renames its conversation too.
            waitFor(() -> conversation(conversations, groupId) != null && "Team".equals(conversation(conversations, groupId).getTargetName()));

            // The head row: a picked picture, through the object storage, becomes the group's head.
            row(rows, 1).performClick();
            // The row click started a picker. Its intent is answered directly with RESULT_OK and
            // the temp file's Uri, as a picker would return it.
            File picture = File.createTempFile("head", ".png");
            Files.writeString(picture.toPath(), "head");
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Row 1's value becomes a URL containing /group/, and B gets GROUP_MODIFY_HEAD_IMG.
            waitFor(() -> got(atB, "GROUP_MODIFY_HEAD_IMG") && menu.getData().get(1).getValue().contains("/group/"));

            Switch quiet = row(rows, 5).findViewById(R.id.switchCode);
            // setPressed brackets the click, so the switch reports pressed during it, as it would
            // under a finger.
            quiet.setPressed(true);
            quiet.performClick();
            quiet.setPressed(false);
            // The local receiveTip for A and the server's value must both become 0.
            waitFor(() -> DBClient.getInstance().getDatabase(A).groupDao().queryGroupById(groupId).getReceiveTip() == 0);
            assertEquals(0, ((JSONObject) post(token(StandInServer.PHONE), "group/getGroup",
                    new JSONObject().put("groupId", groupId))).getInt("receiveTip"));
            // Once the rows show the change, the member grid still shows the three members, + and -.
            waitFor(() -> menu.getData().get(5).getValue().equals("true"));
            assertEquals(5, ((RecyclerView) settings.findViewById(R.id.rvMember)).getAdapter().getItemCount());

            // Pinning the chat pins its conversation on the main screen; unpinning takes it back.
            for (boolean pinned : new boolean[] {true, false}) {
                // Row 6 is the owner's pin switch. Each pass toggles it and waits for the main
                // screen's row to match, first pinned and then unpinned.
                Switch top = row(rows, 6).findViewById(R.id.switchCode);
                top.setPressed(true);
                top.performClick();
                top.setPressed(false);
                waitFor(() -> conversation(conversations, groupId).isTop() == pinned);
            }
        } finally {
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    /** A member pins the group; after logging out and in again the group is still in its conversations, pinned. */
    @Test
    public void aPinnedGroupStaysAfterLoggingInAgain() throws Exception {
        // B owns this group, so A is a plain member and sees nine rows, with the pin switch at row
        // 5.
        String groupId = group(token(B_PHONE), A, C);
        MainActivity main = loginA();
        try {
            GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                    new Intent().putExtra("groupId", groupId)).setup().get();
            RecyclerView rows = settings.findViewById(R.id.rvMenu);
            waitFor(() -> rows.getAdapter().getItemCount() == 9);
            Switch top = row(rows, 5).findViewById(R.id.switchCode);
            top.setPressed(true);
            top.performClick();
            top.setPressed(false);
            waitFor(() -> DBClient.getInstance().getDatabase(A).groupDao().queryGroupById(groupId).getTopState() == 1);

            main.findViewById(R.id.btnLogout).performClick();
            // This waits until logout has started its next screen before loginA is called again.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            ConversationAdapter conversations = (ConversationAdapter) ((RecyclerView) loginA().findViewById(R.id.rvConversation)).getAdapter();
            waitFor(() -> conversation(conversations, groupId) != null);
            // The pin is read from the conversation list of the new login, not from the first one.
            assertTrue(conversation(conversations, groupId).isTop());
        } finally {
            // Only the app's socket is closed, since this test opens no listener for B.
            SocketManager.getInstance().disconnect();
        }
    }

    @Test
    public void ownerMutesEveryoneFromTheManagement() throws Exception {
        String groupId = group(token(StandInServer.PHONE), B, C);
        List<JSONObject> atB = inbox();
        Socket b = listen(token(B_PHONE), atB);
        loginA();
        try {
            GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                    new Intent().putExtra("groupId", groupId)).setup().get();
            // The manage button is waited for until visible, since clicking it before then would
            // not reach the management screen.
            waitFor(() -> settings.findViewById(R.id.btnManage).getVisibility() == android.view.View.VISIBLE);
            settings.findViewById(R.id.btnManage).performClick();
            GroupManageActivity manage = Robolectric.buildActivity(GroupManageActivity.class,
                    org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
            RecyclerView rows = manage.findViewById(R.id.rvList);
            // There are six management rows for the owner, and row 4 is the mute-all switch.
            waitFor(() -> rows.getAdapter().getItemCount() == 6);
            Switch all = row(rows, 4).findViewById(R.id.switchCode);
            all.setPressed(true);
            all.performClick();
            all.setPressed(false);
            // Both B's GROUP_ALL_BAN_TALK push and silenceState 1 in A's local group record are
            // awaited together.
            waitFor(() -> got(atB, "GROUP_ALL_BAN_TALK")
                    && DBClient.getInstance().getDatabase(A).groupDao().queryGroupById(groupId).getSilenceState() == 1);
        } finally {
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }

    private static void rename(RecyclerView rows, String name) {
        // Opens the name dialog from row 0, types into its view, which is an EditText, and
        // confirms with the positive button.
        row(rows, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
