/*
 * Funds the logged-in account eleven times, then checks three things: BillActivity's first page
 * holds exactly ten records, the newest is on top, and More loads past ten.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bills, newest first, a page of ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Test
    public void billsShowNewestFirstAndPageOn() {
        Logins.login(StandInServer.PHONE);
        // Amounts 1.00 to 11.00 tell the records apart: the last funded, 11.00, must head the
        // list, and the eleventh record forces a second page.
        for (int i = 1; i <= 11; i++) WalletTests.fund(i + ".00");
        BillActivity screen = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvBill);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Robolectric does no layout on its own, so the list is measured and laid out in a tall
        // frame to create the rows that findViewByPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("充值", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("零钱", ((TextView) first.findViewById(R.id.tvTag)).getText().toString());
        assertEquals("11.00", ((TextView) first.findViewById(R.id.tvMoney)).getText().toString());

        screen.findViewById(R.id.btnMore).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 10);
    }
}
