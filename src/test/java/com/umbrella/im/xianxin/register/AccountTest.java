package com.umbrella.im.xianxin.register;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.shengns.xmgou.R;
import com.umbrella.im.xianxin.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** A new user's way in: the agreement, registering, WeChat, the version check. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The agreement covers the launcher until it is agreed to, and is not asked again. */
    @Test
    public void agreementShowsFirstAndIsRemembered() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("privacy_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.agree_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(again.getFragmentManager().findFragmentByTag("privacy_dialog"));
    }

    /** Runs the main looper until the condition holds (the calls run on a background thread). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
