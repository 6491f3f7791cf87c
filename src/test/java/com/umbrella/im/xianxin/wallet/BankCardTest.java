/*
 * Robolectric tests of BankCardActivity. Binding goes in steps: card number and phone, then Bind,
 * which reveals the code section, then the SMS code and Confirm. After that the list adapter gains
 * one card and the code section hides again. A malformed number stops at the first step with a
 * toast.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.net.BankCardAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a bank card: its number and phone, then the SMS code; the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Test
    public void boundCardShowsInTheList() {
        Logins.login(StandInServer.PHONE);
        BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        BankCardAdapter cards = (BankCardAdapter) ((RecyclerView) screen.findViewById(R.id.rvBankCard)).getAdapter();
        // The adapter's data stays null until the first list load returns, so the count is taken
        // only once the load has arrived.
        waitFor(() -> !screen.isFinishing() && cards.getData() != null);
        // The test counts the cards already there, so it still holds when earlier runs have bound
        // cards to this account.
        int before = cards.getData().size();

        ((EditText) screen.findViewById(R.id.etCardNo)).setText("6222020200112233");
        ((EditText) screen.findViewById(R.id.etPhone)).setText(StandInServer.PHONE);
        screen.findViewById(R.id.btnBind).performClick();
        waitFor(() -> screen.findViewById(R.id.codeLayout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.etCode)).setText(StandInServer.SMS_CODE);
        screen.findViewById(R.id.btnConfirm).performClick();
        // The new card must be appended after the existing ones: with two cards already bound, it
        // is expected at index 2.
        waitFor(() -> cards.getData().size() == before + 1);
        assertEquals("6222020200112233", cards.getData().get(before).getCardNo());
        assertEquals(View.GONE, screen.findViewById(R.id.codeLayout).getVisibility());
    }

    @Test
    public void wrongCardNumberIsRefused() {
        Logins.login(StandInServer.PHONE);
        BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etCardNo)).setText("1234");
        // A four-digit number is refused before any code is requested, so the code section never
        // appears.
        screen.findViewById(R.id.btnBind).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("银行卡号错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.codeLayout).getVisibility());
    }
}
