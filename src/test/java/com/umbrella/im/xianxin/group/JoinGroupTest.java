package com.umbrella.im.xianxin.group;

import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.group.GroupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** A joins B's group from the QR code B shared; a code of someone outside the group is refused. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    @Test
    public void joiningFromAMembersCodeOpensTheGroupChat() throws Exception {
        String tokenB = token(B_PHONE);
        String groupId = group(tokenB, C);
        List<JSONObject> atB = inbox();
        Socket b = listen(tokenB, atB);
        loginA();
        try {
            JoinGroupActivity stale = Robolectric.buildActivity(JoinGroupActivity.class,
                    new Intent().putExtra("groupId", groupId).putExtra("code", "99999")).setup().get();
            stale.findViewById(R.id.btnSure).performClick();
            waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(stale).getNextStartedActivity());

            JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class,
                    new Intent().putExtra("groupId", groupId).putExtra("code", B)).setup().get();
            join.findViewById(R.id.btnSure).performClick();
            waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
            Intent chat = shadowOf(join).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(groupId, chat.getStringExtra("targetId"));
            assertTrue(join.isFinishing());
            waitFor(() -> got(atB, "JOIN_GROUP_BY_QR"));
            assertEquals(2, member(tokenB, groupId, A).getInt("inviteType"));
        } finally {
            b.disconnect();
            SocketManager.getInstance().disconnect();
        }
    }
}
