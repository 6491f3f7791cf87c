package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.text;
import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.standin.WalletArea;
import com.umbrella.im.xianxin.main.MainActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet screen, opened from the main screen: balances, recharge and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void rechargeReachesTheBalanceOnlyOnceTheGatewayPaid() {
        ActivityController<WalletActivity> controller = openWallet();
        WalletActivity wallet = controller.get();
        BigDecimal before = balance(controller);
        // The wallet list already holds three entries before any action is taken.
        assertEquals(3, ((RecyclerView) wallet.findViewById(R.id.rvWallet)).getAdapter().getItemCount());

        ((EditText) wallet.findViewById(R.id.etAmount)).setText("12.50");
        wallet.findViewById(R.id.btnRecharge).performClick();
        // The order line is filled from an asynchronous reply, so the test waits for it instead of
        // reading it right after the click.
        waitFor(() -> text(wallet, R.id.tvOrder).length() > 0);
        String orderNo = WalletArea.lastOrder(StandInServer.PHONE);
        assertEquals("订单 " + orderNo + " (￥12.50) 待支付", text(wallet, R.id.tvOrder));
        // Until the gateway pays, a reload still shows the old balance.
        assertEquals(before, balance(controller));

        // Marking the order paid on the server side is enough; the next reload shows the credit,
        // e.g. 5.00 becomes 17.50.
        WalletArea.gatewayPaid(orderNo);
        assertEquals(before.add(new BigDecimal("12.50")), balance(controller));
    }

    /** An amount has at most two decimals: the server refuses the order, with its message. */
    @Test
    public void rechargeOfThreeDecimalsIsRefused() {
        WalletActivity wallet = openWallet().get();
        ((EditText) wallet.findViewById(R.id.etAmount)).setText("1.234");
        wallet.findViewById(R.id.btnRecharge).performClick();
        // The waitFor only checks that some toast has appeared, because the refusal text arrives
        // with the server's reply.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("金额格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(wallet, R.id.tvOrder));
    }

    /** A withdrawal shows its fee (0.6%), asks for the pay password and takes amount and fee. */
    @Test
    public void withdrawalTakesAmountAndFee() {
        ActivityController<WalletActivity> controller = openWallet();
        WalletActivity wallet = controller.get();
        // The pay password and the funding are set up before reading the starting balance, so the
        // starting balance already includes the 20.00.
        WalletTests.ensurePayPassword();
        WalletTests.fund("20.00");
        BigDecimal before = balance(controller);

        ((EditText) wallet.findViewById(R.id.etAmount)).setText("10.00");
        wallet.findViewById(R.id.btnWithdraw).performClick();
        DialogFragment payType = WalletTests.dialog(wallet, "4");
        // The fee is 0.6% of 10.00, which is 0.06, and it shows on the wallet screen while the pay
        // choice is open.
        assertEquals("手续费 ￥0.06 (0.6%)", text(wallet, R.id.tvFee));
        payType.getView().findViewById(R.id.tvPay).performClick();
        DialogFragment password = WalletTests.dialog(wallet, "1");
        assertTrue(((TextView) password.getView().findViewById(R.id.tvBalanceTitle)).getText().toString().startsWith("零钱 (剩余￥"));
        ((EditText) password.getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the password dialog to close keeps the reload below from running before the
        // withdrawal has finished.
        waitFor(() -> wallet.getSupportFragmentManager().findFragmentByTag("1") == null);
        // The expected balance drops by 10.06, the amount plus the fee.
        assertEquals(before.subtract(new BigDecimal("10.06")), balance(controller));
    }

    /** Re-created with its screen (a rotation), the pay choice has no list or pay button; it closes, and the screen's own shows. */
    @Test
    public void payChoiceIsShownOnceWhenItsScreenIsRecreated() {
        ActivityController<WalletActivity> controller = openWallet();
        ((EditText) controller.get().findViewById(R.id.etAmount)).setText("1.00");
        controller.get().findViewById(R.id.btnWithdraw).performClick();
        WalletTests.dialog(controller.get(), "4");
        // Recreating the activity rebuilds it, and its fragment manager restores the tagged pay
        // choice.
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // The test waits until a fragment tagged "4" has a view whose pay list has an adapter.
        waitFor(() -> fragments.getFragments().stream().anyMatch(f -> "4".equals(f.getTag()) && f.getView() != null
                && ((RecyclerView) f.getView().findViewById(R.id.rvPayType)).getAdapter() != null));
        // Exactly one "4" fragment may remain, with no duplicate shown.
        assertEquals(1, fragments.getFragments().stream().filter(f -> "4".equals(f.getTag())).count());
    }

    /** Above the balance, the pay method's balance check stops the withdrawal before the password. */
    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        ActivityController<WalletActivity> controller = openWallet();
        WalletActivity wallet = controller.get();
        // The amount is one more than the shown balance, e.g. 20.00 becomes 21.00; toPlainString
        // keeps it free of exponent notation.
        BigDecimal above = balance(controller).add(BigDecimal.ONE);
        ((EditText) wallet.findViewById(R.id.etAmount)).setText(above.toPlainString());
        wallet.findViewById(R.id.btnWithdraw).performClick();
        WalletTests.dialog(wallet, "4").getView().findViewById(R.id.tvPay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The password dialog is never opened.
        assertEquals(null, wallet.getSupportFragmentManager().findFragmentByTag("1"));
    }

    /** The SXY wallet's phone gets a code; a malformed one is refused. */
    @Test
    public void payPhoneGetsACode() {
        WalletActivity wallet = openWallet().get();
        ((EditText) wallet.findViewById(R.id.etPayPhone)).setText("1380000");
        wallet.findViewById(R.id.btnPayPhone).performClick();
        waitFor(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) wallet.findViewById(R.id.etPayPhone)).setText("13800000009");
        wallet.findViewById(R.id.btnPayPhone).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The wallet screen once it shows its first balance, so that no refresh from before a test's change is still on its way. */
    private static ActivityController<WalletActivity> openWallet() {
        MainActivity main = Logins.mainScreen(StandInServer.PHONE);
        main.findViewById(R.id.btnTabMe).performClick();
        main.findViewById(R.id.btnWallet).performClick();
        // The wallet is built from the intent the main screen started, so it gets the same extras
        // as in the app.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> text(controller.get(), R.id.tvBalance).length() > 0);
        return controller;
    }

    /** The balance the screen shows once it has reloaded (the balance wallet is the one selected). */
    private static BigDecimal balance(ActivityController<WalletActivity> controller) {
        TextView tvBalance = controller.get().findViewById(R.id.tvBalance);
        // Clearing the text first stops the old value from satisfying the wait below at once.
        tvBalance.setText("");
        // Pausing and then resuming is how the test makes the screen load its balance again.
        controller.pause().resume();
        waitFor(() -> tvBalance.length() > 0);
        // The fixed prefix is stripped, e.g. "余额 ￥12.50" gives 12.50.
        return new BigDecimal(tvBalance.getText().toString().substring("余额 ￥".length()));
    }
}
