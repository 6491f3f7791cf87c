/*
 * Drives a wallet transfer through the real screens. transfer() logs in as StandInServer.PHONE,
 * funds the balance, pays from the chat with target 10003 and returns the intent
 * TransferDetailActivity was started with. The tests then switch to the other phone with
 * Logins.login, open that detail, take or return the money, and switch back to check the sender.
 * Balances and bills come straight from WalletApi through blocking calls, so they show the server
 * state for whoever is logged in at that moment. Every UI step is followed by waitFor.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.text;
import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.net.TransferViewHolder;
import app.net.WalletApi;
import com.shengns.xmgou.R;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.bean.NewPayBillBean;
import com.umbrella.im.xxcore.http.Net;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A transfers to B from the balance with the pay password; B takes it or returns it. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /** The transfer's message shows in the chat on both sides; B opens it there and takes it, which both rows then show. */
    @Test
    public void receiverTakesTheTransfer() {
        Intent detail = transfer("5.00");
        // Read after the debit, so the check at the end proves that taking the transfer changes
        // nothing more for the sender.
        BigDecimal senderAfter = balance();
        TransferDetailActivity senderView = Robolectric.buildActivity(TransferDetailActivity.class, detail).setup().get();
        // The status stays empty until the detail has loaded, so any text at all means it is safe
        // to assert.
        waitFor(() -> text(senderView, R.id.tvStatus).length() > 0);
        assertEquals("待收款", text(senderView, R.id.tvStatus));
        assertEquals(View.GONE, senderView.findViewById(R.id.actions).getVisibility());
        // transferRow waits for a row with exactly this text; right alignment marks the user's own
        // message.
        assertTrue(transferRow(chat("10003"), "转账 ￥5.00 待收款").isRightAligned());

        // From here the same helpers act for the receiver, whose chat with the sender has target
        // 10001.
        Logins.login(StandInServer.OTHER_PHONE);
        BigDecimal before = balance();
        ChatActivity chat = chat("10001");
        assertFalse(transferRow(chat, "转账 ￥5.00 待收款").isRightAligned());
        // The click is repeated on every poll until a start is recorded. peekNextStartedActivity
        // leaves the intent queued, so getNextStartedActivity can still take it below.
        waitFor(() -> {
            transferRow(chat, "转账 ￥5.00 待收款").itemView.findViewById(R.id.view_content).performClick();
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        Intent opened = shadowOf(chat).getNextStartedActivity();
        // The tranNo extra ties the chat row to the transfer the sender paid.
        assertEquals(detail.getStringExtra("tranNo"), opened.getStringExtra("tranNo"));
        TransferDetailActivity receiverView = Robolectric.buildActivity(TransferDetailActivity.class, opened).setup().get();
        waitFor(() -> receiverView.findViewById(R.id.actions).getVisibility() == View.VISIBLE);
        receiverView.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "已收款".equals(text(receiverView, R.id.tvStatus)));
        assertEquals(View.GONE, receiverView.findViewById(R.id.actions).getVisibility());
        // BigDecimal.equals compares scale as well as value, so the server must keep two decimals:
        // 7.00 plus 5.00 has to read back as 12.00, not 12.
        assertEquals(before.add(new BigDecimal("5.00")), balance());
        assertEquals("5.00", lastBill().getAmount());
        // Serves as a check: it returns only once the row shows the taken status.
        transferRow(chat, "转账 ￥5.00 已收款");

        Logins.login(StandInServer.PHONE);
        assertEquals(senderAfter, balance());
        assertEquals("-5.00", lastBill().getAmount());
        transferRow(chat("10003"), "转账 ￥5.00 已收款");
    }

    @Test
    public void returnedTransferGoesBackToTheSender() {
        Intent detail = transfer("3.00");
        BigDecimal senderAfter = balance();
        // The receiver opens the sender's detail intent directly rather than going through the
        // chat.
        Logins.login(StandInServer.OTHER_PHONE);
        TransferDetailActivity receiverView = Robolectric.buildActivity(TransferDetailActivity.class, detail).setup().get();
        waitFor(() -> receiverView.findViewById(R.id.actions).getVisibility() == View.VISIBLE);
        receiverView.findViewById(R.id.btnCancel).performClick();
        waitFor(() -> "已退还".equals(text(receiverView, R.id.tvStatus)));

        Logins.login(StandInServer.PHONE);
        assertEquals(senderAfter.add(new BigDecimal("3.00")), balance());
        assertEquals(6, lastBill().getType());
    }

    /** A wrong pay password is refused with the server's message, and the password is cleared to retry. */
    @Test
    public void wrongPayPasswordIsRefused() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        // Funding exactly the amount rules out the balance, so the refusal can only come from the
        // password.
        WalletTests.fund("1.00");
        TransferActivity screen = open("1.00");
        DialogFragment confirm = WalletTests.dialog(screen, "surePay");
        EditText password = confirm.getView().findViewById(R.id.pEditPassword);
        // Typing the six digits is enough to submit; no button is clicked.
        password.setText("999999");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> password.length() == 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The server checks the balance too: a transfer above it is refused. */
    @Test
    public void transferAboveTheBalanceIsRefused() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        // One more than the balance, for example 7.50 gives 8.50. toPlainString keeps exponent
        // notation out of the field.
        TransferActivity screen = open(balance().add(BigDecimal.ONE).toPlainString());
        DialogFragment confirm = WalletTests.dialog(screen, "surePay");
        ((EditText) confirm.getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A (logged in) transfers amount to B from their chat; the intent of the transfer's detail. */
    private static Intent transfer(String amount) {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        WalletTests.fund(amount);
        // Taken after funding: the confirm dialog must show this balance, and the debit is checked
        // against it.
        BigDecimal before = balance();
        TransferActivity screen = open(amount);
        DialogFragment confirm = WalletTests.dialog(screen, "surePay");
        // The text must match toPlainString of the same BigDecimal, scale included, so 12.5 and
        // 12.50 would not match.
        assertEquals("零钱(" + before.toPlainString() + "元)", ((TextView) confirm.getView().findViewById(R.id.tvPayValue)).getText().toString());
        ((EditText) confirm.getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The debit is exactly the amount, with no fee added.
        assertEquals(before.subtract(new BigDecimal(amount)), balance());
        // Consumes the queued intent, so the caller owns the only reference to it.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Enters the amount and presses transfer; that brings up the surePay dialog the callers wait
     * for.
     */
    private static TransferActivity open(String amount) {
        ChatActivity chat = chat("10003");
        chat.findViewById(R.id.btnTransfer).performClick();
        // The chat button only records the start intent under Robolectric, so the activity is
        // built from that intent by hand.
        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        screen.findViewById(R.id.btnTransfer).performClick();
        return screen;
    }

    private static ChatActivity chat(String with) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", with)
                .putExtra("targetType", MsgTargetTypeEnum.MAM)).setup().get();
    }

    /** The newest transfer row of the chat showing this text, once one does. */
    private static TransferViewHolder transferRow(ChatActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.rvMessage);
        // A one-element array lets the lambda store its match, because captured locals must be
        // effectively final.
        TransferViewHolder[] found = new TransferViewHolder[1];
        waitFor(() -> {
            // Scans from the last adapter position down and stops at the first hit, so the newest
            // matching row wins.
            for (int i = list.getAdapter().getItemCount() - 1; i >= 0 && found[0] == null; i--) {
                // Returns null for positions that have no laid-out view, so only rows that have
                // been bound are compared.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder instanceof TransferViewHolder
                        && text.equals(((TextView) holder.itemView.findViewById(R.id.textView)).getText().toString())) {
                    found[0] = (TransferViewHolder) holder;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static BigDecimal balance() {
        Map<String, Object> params = new HashMap<>();
        params.put("walletType", 2);
        // Blocks for the logged-in user's wallet. Building the BigDecimal from the string keeps
        // the server's scale, which the equality checks depend on.
        return new BigDecimal(Net.getInstance().create(WalletApi.class).getWallet(params).blockingFirst().getBody().getBalance());
    }

    private static NewPayBillBean lastBill() {
        Map<String, Object> params = new HashMap<>();
        params.put("current", 1);
        List<NewPayBillBean> records = Net.getInstance().create(WalletApi.class).getWalletRecordPage(params)
                .blockingFirst().getBody().getRecords();
        // The first record of page 1 is taken as the newest bill; an empty page throws
        // IndexOutOfBoundsException.
        return records.get(0);
    }
}
