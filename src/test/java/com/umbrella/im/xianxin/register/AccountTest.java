/*
 * Drives a new user's paths through the real login, register, WeChat, safety, main and version
 * screens under Robolectric: first the agreement dialog, then phone and WeChat registration,
 * WeChat binding, the update offer and a server move with network recovery. Each test clicks views
 * and feeds the intent one screen started into the build of the next, so the order of clicks is
 * the order the app needs. Server calls finish off the main thread, so every step that depends on
 * one goes through waitFor. Within a test the steps share the logged-in user through UserCache,
 * HttpClient, ServerConfig and SocketManager.
 */
package com.umbrella.im.xianxin.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.umbrella.im.xianxin.mall.MallTest.nextStarted;
import static com.umbrella.im.xianxin.mall.MallTest.row;
import static com.umbrella.im.xianxin.mall.MallTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ActiveUser;
import app.net.ChannelUtil;
import app.net.CustomDialog;
import app.net.HttpClient;
import app.net.ServerConfig;

import com.shengns.xmgou.R;
import com.shengns.xmgou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umbrella.im.im_core.constant.SocketConnectEvent;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.AccountArea;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.standin.StandInUsers;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.App;
import com.umbrella.im.xianxin.login.LoginActivity;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xianxin.me.LoginPasswordActivity;
import com.umbrella.im.xianxin.me.SafeActivity;
import com.umbrella.im.xianxin.version.VersionActivity;
import com.umbrella.im.xxcore.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import java.util.function.BooleanSupplier;

/** A new user's way in: the agreement, registering, WeChat, the version check. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The agreement covers the launcher until it is agreed to, and is not asked again. */
    @Test
    public void agreementShowsFirstAndIsRemembered() {
        // setup() runs the launcher through create, start and resume, so the agreement fragment
        // must already be added under "privacy_dialog". A null lookup fails at the next line. It
        // must not be cancelable, so back or an outside tap cannot skip it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("privacy_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.agree_yes).performClick();
        // Dismissal runs as a fragment transaction posted to the main looper. Without idling,
        // isAdded would still report true.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // A second launch reads the recorded agreement and adds no fragment under the tag.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.getFragmentManager().findFragmentByTag("privacy_dialog"));
    }

    /** A fresh phone registers with its SMS code, a password and an avatar, and lands logged in. */
    @Test
    public void registeringLandsOnMainAsTheNewUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        // The register screen is built from the intent the login button started, so whatever the
        // login screen put on it reaches RegisterActivity unchanged.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        String phone = "13900000009";
        ((EditText) register.findViewById(R.id.etPhone)).setText(phone);
        // A code is requested before any is checked. The first try uses a wrong code, "000000".
        register.findViewById(R.id.btnSendCode).performClick();
        ((EditText) register.findViewById(R.id.etSmsCode)).setText("000000");
        register.findViewById(R.id.btnNext).performClick();
        // The wrong code is refused by the server, and the toast arrives only after the background
        // call, hence the wait rather than an immediate assert.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.etSmsCode)).setText(StandInServer.SMS_CODE);
        register.findViewById(R.id.btnNext).performClick();
        // Only the accepted code reveals registerLayout, the step with avatar, name and password.
        waitFor(() -> register.findViewById(R.id.registerLayout).getVisibility() == View.VISIBLE);

        register.findViewById(R.id.btnRegister).performClick();
        // The empty password is refused before any call: the toast is asserted at once, with no
        // wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Tapping the avatar starts a picker. Its result is delivered below with a content URI
        // whose stream is registered on the shadow ContentResolver, so the app reads exactly {1,
        // 2, 3}.
        register.findViewById(R.id.ivHead).performClick();
        Uri picked = Uri.parse("content://media/head/1");
        byte[] image = {1, 2, 3};
        // The stream must be registered before receiveResult, since the app may open the URI as
        // soon as it gets the result.
        shadowOf(register.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        ((EditText) register.findViewById(R.id.etName)).setText("New");
        ((EditText) register.findViewById(R.id.etPassword)).setText("secret");
        register.findViewById(R.id.btnRegister).performClick();
        // peekNextStartedActivity waits without consuming the intent. The assert then takes it
        // with getNextStartedActivity.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        ActiveUser user = UserCache.getInstance().getUser();
        assertEquals(phone, user.getPhoneNo());
        // Fetching the stored head URL must return the same three bytes, proving the avatar was
        // uploaded and kept unchanged.
        try (InputStream head = new URL(user.getHeadUrl()).openStream()) {
            assertArrayEquals(image, head.readAllBytes());
        }

        // The server keeps the account: it logs in again with its password.
        HttpClient.INSTANCE.logout(null);
        // After logout the cache no longer holds the user. Logging in by phone and password and
        // getting the same user id shows the account lives on the server, not only in UserCache.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) again.findViewById(R.id.etPassword)).setText("secret");
        again.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(user.getUserIdString(), UserCache.getInstance().getUser().getUserIdString());
    }

    /** A WeChat account the server has no phone for registers through its reply, and lands logged in. */
    @Test
    @Config(shadows = WeChatInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public void weChatSignInRegistersAnAccountWithoutPhone() throws Exception {
        // The WeChat package must be present before the click, or the login screen takes the
        // not-installed path tested below.
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnWeChat).performClick();
        // The click hands the auth request to WeChat: the started activity belongs to the
        // com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
        // A code WeChat refuses ends in the sign-in's failure, not in a phone login.
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.code = "refused";
        // WXEntryActivity is fed the response as WeChat would deliver it. The app exchanges the
        // code with the server, which refuses "refused".
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(refused);
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The intent at 146 was already consumed, so null here means the refusal started nothing,
        // neither a register nor a main screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        // WeChat's user agrees; WeChat answers the app with an authorization code.
        SendAuth.Resp resp = new SendAuth.Resp();
        // AccountArea.authorize returns a code the server accepts for a WeChat user named "Wei".
        resp.code = AccountArea.authorize("Wei");
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // That WeChat account has no phone on the server, so the login screen moves on to
        // registration.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The register screen is filled from the WeChat reply: the name field holds the WeChat
        // name.
        assertEquals("Wei", ((EditText) register.findViewById(R.id.etName)).getText().toString());
        ((EditText) register.findViewById(R.id.etPhone)).setText("13900000008");
        register.findViewById(R.id.btnSendCode).performClick();
        ((EditText) register.findViewById(R.id.etSmsCode)).setText(StandInServer.SMS_CODE);
        register.findViewById(R.id.btnNext).performClick();
        waitFor(() -> register.findViewById(R.id.registerLayout).getVisibility() == View.VISIBLE);
        // Unlike the phone path, registering here succeeds with no password typed.
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The account carries the open id the server gave for "Wei" and the phone typed above.
        assertEquals("wx-Wei", UserCache.getInstance().getUser().getWxOpenId());
        assertEquals("13900000008", UserCache.getInstance().getUser().getPhoneNo());
        try (InputStream head = new URL(UserCache.getInstance().getUser().getHeadUrl()).openStream()) {
            // Bytes 1 to 3 of a PNG file are the ASCII letters "PNG", so the stored head is a PNG
            // image taken from the WeChat reply.
            assertEquals("PNG", new String(head.readAllBytes(), 1, 3, StandardCharsets.US_ASCII));
        }

        // It has no password: it sets a first one, and logs in with it by phone.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // Row 0 of the safety list opens the password screen, started from SafeActivity.
        row(safe.findViewById(R.id.rvInfo), 0).performClick();
        LoginPasswordActivity password = Robolectric.buildActivity(LoginPasswordActivity.class, nextStarted(safe)).setup().get();
        // For an account without a password the code step is hidden, so a first password needs
        // only the new one.
        assertEquals(View.GONE, password.findViewById(R.id.codeLayout).getVisibility());
        ((EditText) password.findViewById(R.id.etPwd)).setText("first1");
        password.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server accepts the password.
        waitFor(password::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A phone login with the new password must now succeed.
        Logins.login("13900000008", "first1");
    }

    /** A logged-in account binds the WeChat account that WeChat authorizes, which then signs it in. */
    @Test
    @Config(shadows = WeChatInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public void weChatBindsToTheLoggedInAccount() throws Exception {
        installWeChat();
        // Adds user 29103 with this phone to the server's users so it can log in.
        StandInUsers.add("29103", "13929000103");
        Logins.login("13929000103");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // Row 2 of the safety list is the WeChat binding row. The click starts WeChat
        // authorization for the logged-in account.
        row(safe.findViewById(R.id.rvInfo), 2).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = AccountArea.authorize("Bo");
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // The row's description changes only after the server binds the open id, hence the wait.
        waitFor(() -> "已绑定".equals(text(row(safe.findViewById(R.id.rvInfo), 2), R.id.tvDesc)));
        // A wxLogin with the bound open id now returns this account's phone, so the bound WeChat
        // account signs into it.
        assertEquals("13929000103", Logins.call(null, "wxLogin", new JSONObject().put("wxOpenId", "wx-Bo"))
                .getJSONObject("body").getString("phoneNo"));
    }

    /** This test device has WeChat's app installed. */
    private static void installWeChat() {
        // Only a package record is installed. The SDK's signature checks are answered by
        // WeChatInstalled, which each WeChat test enables through @Config.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Without WeChat's app on the device the sign-in says so and sends nothing. */
    @Test
    public void weChatSignInWithoutTheAppSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no WeChat package the click shows the not-installed toast at once and starts no
        // activity.
        login.findViewById(R.id.btnWeChat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A newer version on the server is offered on the main screen; the version screen lists them. */
    @Test
    public void newerVersionIsOfferedAndListed() {
        // The newer version is published before login, so the main screen's check finds it.
        AccountArea.publish("9.9.9", "新功能");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(StandInServer.PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StandInServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // MainActivity checks the version after it starts and shows the offer as a CustomDialog.
        // The wait lasts until that dialog is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message is the text published with 9.9.9.
        assertEquals("新功能", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Submitting the offer starts VersionActivity from the main screen.
        dialog.findViewById(R.id.submit).performClick();

        VersionActivity versions = Robolectric.buildActivity(VersionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout list = versions.findViewById(R.id.versionList);
        // The list loads off the main thread and ends with two rows: the published 9.9.9 first,
        // then one older version.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("9.9.9", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping the second row shows that version's detail text.
        waitFor(() -> "首个版本".equals(((TextView) versions.findViewById(R.id.tvDetail)).getText().toString()));
    }

    /**
     * The server's answer that it has moved points the app at its new address and logs out; the
     * network callback is registered and brings a logged-in user's IM connection back.
     */
    @Test
    public void serverMoveAndNetworkChanges() {
        Application app = RuntimeEnvironment.getApplication();
        String moved = StandInServer.start().replace("127.0.0.1", "localhost");
        // From here the server answers calls with the moved address for both the HTTP server and
        // IM.
        AccountArea.move(moved, StandInServer.imUrl());
        // Any call from the version screen gets the moved answer. The app then logs out and starts
        // LoginActivity from the application, which is why the wait watches the application's
        // started activities.
        Robolectric.buildActivity(VersionActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(moved, ServerConfig.getInstance().getServerUrl());
        // This build reports no channel: getChannel returns "".
        assertEquals("", ChannelUtil.INSTANCE.getChannel(app));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(StandInServer.PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StandInServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // After login the app's network callback is registered with ConnectivityManager.
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()
                .contains(App.Companion.getNetworkCallback()));
        AtomicBoolean connected = new AtomicBoolean();
        // The socket is disconnected first so the CONNECT event below can only come from the
        // network callback.
        SocketManager.getInstance().disconnect();
        // compareAndSet from false latches true on the first CONNECT event. Later events cannot
        // reset it.
        SocketManager.getInstance().addConnectListener(e -> connected.compareAndSet(false, e == SocketConnectEvent.CONNECT));
        // A network becoming available must make the logged-in app reconnect IM.
        App.Companion.getNetworkCallback().onAvailable(ShadowNetwork.newInstance(1));
        waitFor(connected::get);
    }

    /** This test device has WeChat's app: the SDK's check of its signature passes. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm", isInAndroidSdk = false)
    public static class WeChatInstalled {
        /**
         * Both checks return true so the SDK treats the installed package as WeChat. The class is
         * not in the Android SDK, so each test that uses this shadow also lists it in
         * instrumentedPackages.
         */
        @Implementation
        protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) {
            return true;
        }

        @Implementation
        protected static boolean validateAppSignatureForPackage(Context context, String pkg, boolean check) {
            return true;
        }
    }

    /** Runs the main looper until the condition holds (the calls run on a background thread). */
    static void waitFor(BooleanSupplier condition) {
        // All tests share the one wait in Waits, which idles the main looper until the condition
        // holds.
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
