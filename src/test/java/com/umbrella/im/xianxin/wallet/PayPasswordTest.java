/*
 * Drives PayPasswordActivity for an account whose pay password starts unset. The first screen
 * hides the old-password field and sets a password. A second screen shows that field and must
 * refuse a wrong old password before it accepts the right one. submit requests a code first and
 * then fills the fields.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pay password: set with an SMS code, then changed only with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Test
    public void setThenChangeWithTheOldPassword() {
        // The third account's pay password is set here only.
        Logins.login(StandInServer.OTHER_PHONE);
        PayPasswordActivity first = open();
        // Waiting on the field's visibility waits for the screen to learn from the server whether
        // a password exists.
        waitFor(() -> first.findViewById(R.id.etOldPwd).getVisibility() == View.GONE);
        submit(first, null, "112233");
        waitFor(first::isFinishing);
        assertEquals("支付密码已设置", ShadowToast.getTextOfLatestToast());

        PayPasswordActivity change = open();
        waitFor(() -> change.findViewById(R.id.etOldPwd).getVisibility() == View.VISIBLE);
        submit(change, "000000", "445566");
        // A wrong old password leaves the screen open, which lets the same screen be submitted
        // again with the right one.
        waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        submit(change, "112233", "445566");
        waitFor(change::isFinishing);
        // The toasts are counted and not matched, so the wording of the final toast is not
        // checked.
        assertTrue(ShadowToast.shownToastCount() >= 3);
    }

    private static PayPasswordActivity open() {
        return Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
    }

    /**
     * A null oldPwd leaves the old field untouched, as on a first set where that field is hidden.
     */
    private static void submit(PayPasswordActivity screen, String oldPwd, String pwd) {
        // A code is requested on every submission, so each attempt carries a freshly sent code.
        screen.findViewById(R.id.btnSendCode).performClick();
        if (oldPwd != null) ((EditText) screen.findViewById(R.id.etOldPwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.etPwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.etCode)).setText(StandInServer.SMS_CODE);
        screen.findViewById(R.id.btnSubmit).performClick();
    }
}
