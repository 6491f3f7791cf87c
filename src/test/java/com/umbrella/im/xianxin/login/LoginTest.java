/*
 * Drives LoginActivity against StandInServer. A right password starts MainActivity and caches user
 * 10001 as flagged. Logout from the main screen restarts LoginActivity in a fresh task and clears
 * the flag. A wrong password keeps the login screen and shows the server's message. A device the
 * server checks shows the SMS layout first, and only the code requested with btnSendCode completes
 * the login, as user 10002. submit fills the form and clicks login, and waitFor runs the main
 * looper while background calls finish.
 */
package com.umbrella.im.xianxin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.main.MainActivity;
import com.umbrella.im.xxcore.util.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Logging in through LoginActivity against the server's stand-in, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginOpensMainAndLogoutReturnsToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, StandInServer.PHONE, StandInServer.PASSWORD);
        // peek leaves the Intent in place for the get on the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login screen finishes itself, so back cannot return to it.
        assertTrue(login.isFinishing());
        assertEquals("10001", UserCache.getInstance().getUser().getUserIdString());
        // isFlagged is true while a user is logged in and false after logout or a failed login, as
        // the asserts in this class check.
        assertTrue(UserCache.getInstance().getUser().isFlagged());

        // MainActivity is built from the Intent the login started, so it gets the same extras.
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        hub.findViewById(R.id.btnLogout).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Both flags exactly: the new task clears the main screen away, so back after logout
        // cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertFalse(UserCache.getInstance().getUser().isFlagged());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, StandInServer.PHONE, "wrong");
        // Waits for any toast and then checks its text, so a different toast fails the assert
        // instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The failed attempt leaves no logged-in user in the cache.
        assertFalse(UserCache.getInstance().getUser().isFlagged());
    }

    /** A device the server does not know yet logs in only with the SMS code it was sent. */
    @Test
    public void deviceCheckAsksForTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View sms = login.findViewById(R.id.smsLayout);
        submit(login, StandInServer.CHECKED_PHONE, StandInServer.PASSWORD);
        // The SMS layout turning visible is the only sign of the device check; no screen starts.
        waitFor(() -> sms.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The code must be requested before login; the code typed next must equal
        // StandInServer.SMS_CODE.
        login.findViewById(R.id.btnSendCode).performClick();
        ((EditText) login.findViewById(R.id.etSmsCode)).setText(StandInServer.SMS_CODE);
        // The code reaches the server before this click's check does: both run on one thread.
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // CHECKED_PHONE signs in as 10002, unlike PHONE's 10001.
        assertEquals("10002", UserCache.getInstance().getUser().getUserIdString());
    }

    /**
     * Only fills phone and password and clicks; the server call runs in the background, so every
     * caller waits afterwards.
     */
    private static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Runs the main looper until the condition holds (the calls run on a background thread). */
    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
