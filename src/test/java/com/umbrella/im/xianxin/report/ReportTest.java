/*
 * Checks reporting and feedback from screen to server: a user report with two pictures and one
 * reason, a user report refused for lacking a reason, a group report from its settings, and
 * feedback with a picture. Reports open from the other user's detail through open(), which logs in
 * and builds ReportActivity from the intent the detail screen started. Pictures are added with
 * MallTest.pick. Results are read back from FavouritesArea.reports(), comparing the count before
 * and after a submit, so the newest report is the last entry.
 */
package com.umbrella.im.xianxin.report;

import static com.umbrella.im.xianxin.mall.MallTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.shengns.xmgou.R;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.standin.FavouritesArea;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.friend.FriendDetailActivity;
import com.umbrella.im.xianxin.group.GroupSettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting a user (with a reason and two pictures, and with no reason) and a group, and sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportWithTwoPicturesReachesTheServer() throws Exception {
        // open() logs in as StandInServer.PHONE and reaches the report screen for user 10002.
        ReportActivity screen = open();
        pick(screen, "first");
        pick(screen, "second");
        ((CheckBox) ((LinearLayout) screen.findViewById(R.id.reasonLayout)).getChildAt(1)).setChecked(true);
        // The count is taken before submit so the assert below proves exactly one report was
        // added.
        int before = FavouritesArea.reports().size();
        screen.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after upload and submit succeed.
        waitFor(screen::isFinishing);

        List<Map<String, Object>> reports = FavouritesArea.reports();
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals(before + 1, reports.size());
        assertEquals("10002", report.get("targetId"));
        // Both picture URLs are joined into one comma-separated imageUrl field. Two pictures give
        // two parts, each uploaded under /complain/.
        String[] urls = ((String) report.get("imageUrl")).split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].contains("/complain/"));
        // One checked reason gives one entry in reportAssociation.
        assertEquals(1, ((List<?>) report.get("reportAssociation")).size());
    }

    @Test
    public void reportWithNoReasonIsRefused() throws Exception {
        ReportActivity screen = open();
        pick(screen, "only");
        int before = FavouritesArea.reports().size();
        screen.findViewById(R.id.btnSubmit).performClick();
        // Any toast ends the wait. The exact text is checked next: the no-reason message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused submit leaves the screen open and adds nothing on the server.
        assertEquals(before, FavouritesArea.reports().size());
    }

    /** A group is reported from its settings, with the group as the target. */
    @Test
    public void aGroupIsReportedFromItsSettings() throws Exception {
        Logins.login(StandInServer.PHONE);
        // A group is created on the server with user 10003, and its id is read back from the
        // reply's body.
        String groupId = Logins.call(Logins.token(StandInServer.PHONE), "group/createGroup",
                new JSONObject().put("merberUserIds", new JSONArray().put("10003"))).getJSONObject("body").getString("groupId");
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        settings.findViewById(R.id.btnReport).performClick();
        // The report screen is built from the intent the group settings started, so its target is
        // the group, not a user.
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((CheckBox) ((LinearLayout) screen.findViewById(R.id.reasonLayout)).getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);
        List<Map<String, Object>> reports = FavouritesArea.reports();
        assertEquals(groupId, reports.get(reports.size() - 1).get("targetId"));
        // The target type recorded is the GROUP value of MsgTargetTypeEnum.
        assertEquals(MsgTargetTypeEnum.GROUP.getTypeInt(), reports.get(reports.size() - 1).get("targetType"));
    }

    /** Feedback with a picture: uploaded first, then sent, and the screen closes. */
    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        Logins.login(StandInServer.PHONE);
        ComplaintActivity screen = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etContent)).setText("the list is slow");
        // Adding a picture starts a picker. Its result is a file URI to a temp file holding
        // "shot".
        screen.findViewById(R.id.btnAddPicture).performClick();
        File picture = File.createTempFile("picked", ".jpg");
        Files.writeString(picture.toPath(), "shot");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        screen.findViewById(R.id.btnSubmit).performClick();
        // Feedback uploads the picture first and then sends the text. The screen finishes when
        // both succeed, and the success toast is checked after.
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, opens user 10002's detail and follows its report button. The intent must carry the
     * MAM target type before the report screen is built from it.
     */
    private static ReportActivity open() {
        Logins.login(StandInServer.PHONE);
        // The other user's detail offers to report the user.
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("userId", "10002")).setup().get();
        detail.findViewById(R.id.btnReport).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MsgTargetTypeEnum.MAM.getTypeInt(), intent.getIntExtra("targetType", 0));
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    /**
     * Delegates to the shared Waits helper, which idles the main looper until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
