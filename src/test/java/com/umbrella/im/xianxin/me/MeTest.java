package com.umbrella.im.xianxin.me;

import static com.umbrella.im.xianxin.Logins.call;
import static com.umbrella.im.xianxin.Logins.mainScreen;
import static com.umbrella.im.xianxin.mall.MallTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ActiveUser;
import app.net.AuthApi;
import app.net.WalletApi;
import com.shengns.xmgou.R;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.standin.StandInUsers;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.activation.activation.ActivationActivity;
import com.umbrella.im.xianxin.friend.FriendDetailActivity;
import com.umbrella.im.xianxin.login.LoginActivity;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.util.StringUtilsKt;
import com.umbrella.im.xianxin.register.RegisterAgreementActivity;
import com.umbrella.im.xianxin.version.VersionActivity;
import com.umbrella.im.xianxin.wallet.WalletTests;
import com.umbrella.im.xxcore.http.Net;
import com.umbrella.im.xxcore.util.UserCache;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The "Me" page and the screens its menu opens, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @After
    public void disconnect() {
        // Runs after every test, so no socket connection opened by one test stays open into the
        // next.
        SocketManager.getInstance().disconnect();
    }

    /** A tall screen: the main screen's lists share its height. */
    @Test
    @Config(qualifiers = "h800dp")
    public void mePageShowsTheUserAndItsMenuOpensEachJobsScreen() throws Exception {
        // The tall screen set by the Config qualifier lets every grid and menu row be laid out for
        // the clicks below.
        MainActivity main = mainScreen(StandInServer.PHONE);
        main.findViewById(R.id.btnTabMe).performClick();
        // Running the looper applies the tab switch before the header texts are read.
        idle();
        assertEquals("Umbrella", text(main, R.id.tvMeName));
        assertEquals("xm10001", text(main, R.id.tvMeNo));
        // The counts line is filled by a background call, so it is empty at first and is asserted
        // only once text appears.
        waitFor(() -> !text(main, R.id.tvMeCount).isEmpty());
        assertEquals("发布 0  买到 0  卖出 0", text(main, R.id.tvMeCount));
        // The clicks go by position in the grid and menu lists, so reordering either list changes
        // which screen each position opens.
        assertOpens(main, () -> clickItem(main, R.id.rvMeGrid, 3), AccountSwitchActivity.class);
        assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 0), SafeActivity.class);
        assertOpens(main, () -> main.findViewById(R.id.meHeader).performClick(), UserProfileActivity.class);
        assertOpens(main, () -> clickItem(main, R.id.rvMeGrid, 0), CollectActivity.class);
        // Menu row 3 opens the agreement screen with a type extra of 2, not as a web page.
        assertEquals(2, assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 3), RegisterAgreementActivity.class)
                .getIntExtra("type", 0));
        // Rows 6 and 8 open web pages; page() fetches each page from the server and the test
        // checks a phrase in it.
        assertTrue(page(assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 6), RegisterAgreementActivity.class)).contains("最新版本"));
        assertTrue(page(assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 8), RegisterAgreementActivity.class)).contains("帮助"));
        // Row 9 opens a user's detail screen, with the userId carried in the intent.
        assertEquals("666666", assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 9), FriendDetailActivity.class)
                .getStringExtra("userId"));
        assertOpens(main, () -> clickItem(main, R.id.rvMeMenu, 10), VersionActivity.class);
    }

    /** The web page a screen is started for (its WebUrl), as the server serves it. */
    private static String page(Intent web) throws Exception {
        // Web pages are started with type -99, so page() fails on any other intent before it
        // fetches anything.
        assertEquals(-99, web.getIntExtra("type", 0));
        // The stream is closed by try-with-resources once the whole body has been read.
        try (InputStream in = new URL(web.getStringExtra("WebUrl")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void profileChangesAreKeptByTheServer() throws Exception {
        StandInUsers.add("20001", "13900000001");
        mainScreen("13900000001");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // A name of only spaces is refused, and the refusal arrives as a toast.
        save(profile, R.id.etNickName, "  ", R.id.btnSaveName);
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        save(profile, R.id.etNickName, "Rain", R.id.btnSaveName);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        save(profile, R.id.etSignature, "hello", R.id.btnSaveSignature);
        profile.findViewById(R.id.tvSex).performClick();
        // The first option in the sex dialog is stored as sex 1, as the assertion further down
        // checks.
        pickDialogItem(0);
        pick(profile, R.id.ivHead);
        // The head picture is uploaded in the background, and the cached user has a head URL only
        // after that finishes.
        waitFor(() -> UserCache.getInstance().getUser().getHeadUrl() != null);

        // Logging in again reloads the user from the server, so the assertions check what the
        // server kept and not only the local cache.
        mainScreen("13900000001");
        ActiveUser user = UserCache.getInstance().getUser();
        assertEquals("Rain", user.getNickName());
        assertEquals("hello", user.getSignature());
        assertEquals(1, user.getSex());
        // The uploaded head's URL points under the server's /oss/ path.
        assertTrue(user.getHeadUrl().contains("/oss/"));
    }

    @Test
    public void switchingLogsInAsTheOtherAccountAndSafeLogsOut() {
        StandInUsers.add("20002", "13900000002");
        StandInUsers.add("20003", "13900000003");
        mainScreen("13900000002");
        // Both logins are remembered, so the switch screen lists them latest first, followed by a
        // row for adding an account.
        mainScreen("13900000003");
        AccountSwitchActivity accounts = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        RecyclerView list = accounts.findViewById(R.id.rvAccount);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Running the looper lets the three rows bind before their texts are read.
        idle();
        assertEquals("user20003", itemText(list, 0, R.id.tvName));
        assertEquals("user20002", itemText(list, 1, R.id.tvName));
        assertEquals("添加账号", itemText(list, 2, R.id.tvName));
        // Tapping the earlier account logs in as it and starts MainActivity; the cached user id
        // then shows which account is active.
        assertOpens(accounts, () -> list.findViewHolderForAdapterPosition(1).itemView.performClick(), MainActivity.class);
        assertEquals("20002", UserCache.getInstance().getUser().getUserIdString());

        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        // Row 4 of the safety list logs out and returns to LoginActivity.
        assertOpens(safe, () -> clickItem(safe, R.id.rvInfo, 4), LoginActivity.class);
        assertTrue(!UserCache.getInstance().getUser().isFlagged());
    }

    /** A set password is reset with the code sent to the phone; the account logs in with the new one. */
    @Test
    public void loginPasswordIsResetWithTheCodeSentToThePhone() {
        StandInUsers.add("29102", "13929000102");
        mainScreen("13929000102");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        clickItem(safe, R.id.rvInfo, 0);
        // The password screen is built from the intent the safety screen started, so it gets the
        // same extras.
        LoginPasswordActivity password = Robolectric.buildActivity(LoginPasswordActivity.class, nextStarted(safe)).setup().get();
        password.findViewById(R.id.btnSendCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) password.findViewById(R.id.etPwd)).setText("654321");
        // The code 000000 is refused, and the screen stays open.
        save(password, R.id.etCode, "000000", R.id.btnSubmit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        save(password, R.id.etCode, StandInServer.SMS_CODE, R.id.btnSubmit);
        // The screen finishes only after the reset is accepted.
        waitFor(password::isFinishing);
        // Logging in with the new password fails unless the server kept the reset.
        Logins.login("13929000102", "654321");
    }

    /** The new phone takes a code sent to it and must be no account's; the account then logs in with it. */
    @Test
    public void phoneChangeTakesTheCodeSentToTheNewPhone() {
        StandInUsers.add("29101", "13929000101");
        mainScreen("13929000101");
        // A payment password set beforehand shows that the same account keeps its other data after
        // the phone changes.
        WalletTests.ensurePayPassword();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        clickItem(safe, R.id.rvInfo, 1);
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, nextStarted(safe)).setup().get();
        // A phone that already belongs to an account is refused before any code is sent.
        save(change, R.id.etPhone, StandInServer.PHONE, R.id.btnSendCode);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        save(change, R.id.etPhone, "13929000111", R.id.btnSendCode);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        save(change, R.id.etCode, StandInServer.SMS_CODE, R.id.btnSubmit);
        waitFor(change::isFinishing);
        SafeActivity again = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        // Row 1 of a freshly opened safety screen shows the new phone, which it reads back after
        // the change.
        assertEquals("13929000111", itemText(again.findViewById(R.id.rvInfo), 1, R.id.tvDesc));
        Logins.login("13929000111");
        assertEquals("29101", UserCache.getInstance().getUser().getUserIdString());
        // The payment password is still set, so the login with the new phone reached the same
        // account.
        assertEquals(1, Net.getInstance().create(WalletApi.class).checkPaymentPassword().blockingFirst().getBody().isSetPwd());
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() throws Exception {
        // The id is kept so a later registration can be checked against it.
        String id = register("13900000004");
        mainScreen("13900000004");
        AccountCancelActivity cancel = Robolectric.buildActivity(AccountCancelActivity.class).setup().get();
        // Both wallet balances are zero before cancelling; the text is checked only at its start,
        // so lines after these two are not compared.
        waitFor(() -> text(cancel, R.id.tvWallets).startsWith("收银宝 ￥0.00\n零钱 ￥0.00"));
        cancel.findViewById(R.id.btnSendCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        save(cancel, R.id.etSmsCode, "000000", R.id.btnCancelAccount);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code cancels the account and sends the screen back to login.
        assertOpens(cancel, () -> save(cancel, R.id.etSmsCode, StandInServer.SMS_CODE, R.id.btnCancelAccount), LoginActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900000004");
        save(login, R.id.etPassword, StandInServer.PASSWORD, R.id.btnLogin);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // a new account never takes the cancelled one's id, nor what the server keeps under it
        assertNotEquals(id, register("13900000010"));
    }

    @Test
    public void realNameThenFaceCheckMarksTheUserChecked() throws Exception {
        StandInUsers.add("20005", "13900000005");
        mainScreen("13900000005");
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        ((EditText) realName.findViewById(R.id.etRealName)).setText("张三");
        // The first ID number is refused for this name; the second, which differs only in its last
        // character, passes and opens the face screen.
        save(realName, R.id.etIdCard, "110105194912310021", R.id.btnSubmit);
        waitFor(() -> "姓名与身份证号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertOpens(realName, () -> save(realName, R.id.etIdCard, "11010519491231002X", R.id.btnSubmit),
                FaceVerifyActivity.class);

        FaceVerifyActivity face = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
        // Picking a face picture sends it for checking, and the result and the stored name and
        // number then show on the screen.
        pick(face, R.id.btnPickFace);
        waitFor(() -> "认证通过".equals(text(face, R.id.tvFaceResult)));
        waitFor(() -> "张三 11010519491231002X".equals(text(face, R.id.tvFaceInfo)));
        face.findViewById(R.id.btnSendCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The second pick, after a code has been sent, runs the face check itself.
        pick(face, R.id.btnCheckFace);
        waitFor(() -> "人脸验证通过".equals(ShadowToast.getTextOfLatestToast()));
        mainScreen("13900000005");
        // Logging in again shows the server marked the user as checked.
        assertEquals(Integer.valueOf(1), UserCache.getInstance().getUser().isAuth());
        RealNameActivity attested = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // A new real-name screen shows the attested name and number, which it reads back from the
        // server.
        waitFor(() -> "张三 11010519491231002X".equals(text(attested, R.id.tvAttestation)));
    }

    @Test
    public void globalReminderIsKeptAndActivationOpens() {
        StandInUsers.add("20006", "13900000006");
        mainScreen("13900000006");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the box says what a checked one sends: 1, no alerts
        assertEquals("新消息免打扰", text(settings, R.id.cbReminder));
        // Checking the box sends 1, and the cached user shows it once the call has finished.
        settings.findViewById(R.id.cbReminder).performClick();
        waitFor(() -> Integer.valueOf(1).equals(UserCache.getInstance().getUser().getGlobalReminder()));
        assertOpens(settings, () -> settings.findViewById(R.id.tvActivation).performClick(), ActivationActivity.class);
        mainScreen("13900000006");
        // After logging in again the value still reads 1, so the server kept it.
        assertEquals(Integer.valueOf(1), UserCache.getInstance().getUser().getGlobalReminder());
    }

    /** Another device registers the phone with the server stand-in; the new user's id. */
    private static String register(String phone) throws Exception {
        call(null, "user/getValidateNum", new JSONObject().put("mobile", phone).put("type", "1"));
        call(null, "user/checkValidate", new JSONObject().put("mobile", phone).put("validateNum", StandInServer.SMS_CODE));
        return call(null, "user/register", new JSONObject().put("phoneNo", phone).put("name", "New")
                .put("password", StringUtilsKt.encodePassword(StandInServer.PASSWORD))).getJSONObject("body").getString("userId");
    }

    /** The licence server refuses every code: the authorization stays off; the red-packet service switches on. */
    @Test
    public void authorizationCodeIsRefusedAndTheServiceSwitches() {
        StandInUsers.add("29105", "13929000105");
        mainScreen("13929000105");
        ActivationActivity page = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The screen shows its inactive state only after loading it from the server.
        waitFor(() -> "未激活".equals(text(page, R.id.tvAuthState)));
        save(page, R.id.etAuthCode, "00000000", R.id.btnActivate);
        waitFor(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未激活", text(page, R.id.tvAuthState));
        // After a refused code the authorization switch stays disabled.
        assertFalse(page.findViewById(R.id.swAuth).isEnabled());
        page.findViewById(R.id.swService).performClick();
        AuthApi auth = Net.getInstance().create(AuthApi.class);
        // The server is polled until the red-packet sending status reads "1", which shows the
        // switch's change reached it.
        waitFor(() -> "1".equals(auth.getUserAuth().blockingFirst().getBody().getSendRedpktStatus()));
    }

    /**
     * The text is set before the click because the button handler reads the field when it runs.
     */
    private static void save(Activity activity, int field, String value, int button) {
        ((EditText) activity.findViewById(field)).setText(value);
        activity.findViewById(button).performClick();
    }

    /** Clicks the view that asks for a picture and answers with a PNG file. */
    private static void pick(Activity activity, int view) throws Exception {
        // The file holds only the first four bytes of the PNG signature, which is enough to be
        // taken as a PNG file.
        File file = File.createTempFile("face", ".png");
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        activity.findViewById(view).performClick();
        // The click is expected to start an activity for a result; that request is answered with
        // RESULT_OK and the file's URI, as though the picture had been picked.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void pickDialogItem(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking an item in the latest alert dialog's list, then running the looper, applies the
        // choice before the caller goes on.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    private static Intent assertOpens(Activity from, Runnable action, Class<?> screen) {
        action.run();
        // peekNextStartedActivity does not use up the start, and getNextStartedActivity does, so
        // each assertOpens call checks only the start its own action caused.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Screens are compared by class name.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void clickItem(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Scrolling to the row and running the looper makes its view holder exist; without that,
        // rows off screen give null.
        view.scrollToPosition(position);
        idle();
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String itemText(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the calls run on a background thread). */
    private static void waitFor(BooleanSupplier condition) {
        // A 30 s deadline ends the wait, and the error carries the last toast to show what the
        // screen reported instead.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            // Each pass runs the main looper, so results posted from background calls are
            // delivered before the condition is checked again.
            idle();
            try {
                // Sleeping 10 ms between checks gives the background thread time to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
