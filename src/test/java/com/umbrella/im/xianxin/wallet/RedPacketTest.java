/*
 * End-to-end tests of red packets between accounts. Helpers log in as A, fund the wallet, open the
 * chat and the send screen, and submit through the pay-password dialog. Then they log in as C or B
 * to tap the packet row and open it. Balances are read from the wallet API before and after, so
 * assertions compare differences and not the totals that earlier tests changed. Logins.login
 * switches the current account, so every helper acts as whoever logged in last. Notices for the
 * sender arrive asynchronously, and senderSees waits for them in A's database.
 */
package com.umbrella.im.xianxin.wallet;

import static com.umbrella.im.xianxin.wallet.WalletTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ChatApi;
import app.net.GroupApi;
import app.net.MessageHintViewHolder;
import app.net.RedPacketViewHolder;
import app.net.WalletApi;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MessageReadTypeEnum;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.standin.RedPacketArea;
import com.umbrella.im.xianxin.bean.NewPayBillBean;
import com.umbrella.im.xianxin.chat.ChatAdapter;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.wallet.redpacket.NewSendRedpacketActivity;
import com.umbrella.im.xianxin.wallet.redpacket.RedPacketDetailActivity;
import com.umbrella.im.xianxin.wallet.redpacket.UnCollectedRedPacketActivity;
import com.umbrella.im.xxcore.http.Net;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A (13800000001, user 10001) sends red packets to C (13800000004, user 10004) in their chat, and in a
 * group of A, B (13800000003, user 10003) and C.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * These user ids serve both as chat target ids and as the keys for each user's database;
     * C_PHONE is the login for C.
     */
    private static final String A = "10001", B = "10003", C = "10004", C_PHONE = "13800000004";

    /** Sending (to C, 13800000004, user 10004): the amount leaves A's balance and the packet shows in the chat on both sides. */
    @Test
    public void sentPacketShowsOnBothSides() {
        // sendToC funds A with the same amount first and returns A's balance after funding and
        // before sending.
        BigDecimal before = sendToC("3.00");
        // Since before already includes the funded 3.00, A must be left with exactly 3.00 less
        // than before.
        assertEquals(before.subtract(new BigDecimal("3.00")), balance());

        Logins.login(C_PHONE);
        RedPacketViewHolder row = packetRow(chat(A), "恭喜发财，大吉大利");
        // Left alignment marks a received message on C's side, while sendToC has already checked
        // right alignment on A's side.
        assertFalse(row.isRightAligned());
    }

    /** Opening: C takes the one share once, the hint tells who opened it, the detail lists it. */
    @Test
    public void receiverOpensTheShareOnce() {
        sendToC("3.00");
        Logins.login(C_PHONE);
        // The balance is read after logging in as C, so it is C's balance that the share must
        // increase.
        BigDecimal before = balance();
        ChatActivity chat = chat(A);
        tapForDialog(chat, "恭喜发财，大吉大利");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("来自Umbrella的红包", ((TextView) dialog.findViewById(R.id.user_name)).getText().toString());
        dialog.findViewById(R.id.red_open).performClick();
        // Opening starts the detail activity, so waiting for that start also waits for the open
        // request to return before the balance is read.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(before.add(new BigDecimal("3.00")), balance());
        // The detail screen is built from the exact intent the chat started, so it gets the same
        // extras.
        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> WalletTests.text(detail, R.id.tvSummary).length() > 0);
        // A one-to-one packet has a single share, so the whole 3.00 is one share, already taken.
        assertEquals("3.00元，共1个，已领取1个", WalletTests.text(detail, R.id.tvSummary));
        assertEquals("Fourth    3.00元", ((TextView) ((android.view.ViewGroup) detail.findViewById(R.id.llReceive)).getChildAt(0)).getText().toString());
        waitFor(() -> hint(chat, "你领取了Umbrella的红包"));

        // a second tap shows the detail, and takes nothing
        tapPacket(chat, "恭喜发财，大吉大利", () -> shadowOf(chat).peekNextStartedActivity() != null);
        // Taking the intent here clears it, so a later wait on peekNextStartedActivity cannot
        // match this one.
        assertEquals(RedPacketDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before.add(new BigDecimal("3.00")), balance());

        // The notice for A is checked last, after A logs in again, in the one-to-one chat with C.
        senderSees(C, MsgTargetTypeEnum.MAM, "Fourth领取了你的红包");
    }

    /** The uncollected list shows what C has not opened yet, and a tap on it opens it. */
    @Test
    public void uncollectedListShowsWhatIsLeft() {
        sendToC("1.50");
        Logins.login(C_PHONE);
        UnCollectedRedPacketActivity screen = Robolectric.buildActivity(UnCollectedRedPacketActivity.class,
                new Intent().putExtra("targetId", A).putExtra("targetType", MsgTargetTypeEnum.MAM)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvRedPacket);
        // Both conditions are needed, because items can be counted before layout has created a
        // view holder for them.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        int count = list.getAdapter().getItemCount();
        // Only the last row is checked and opened, so the test holds however many unopened packets
        // earlier tests left ahead of it.
        android.view.View row = list.findViewHolderForAdapterPosition(count - 1).itemView;
        assertEquals("Umbrella", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("红包-闲豆", ((TextView) row.findViewById(R.id.buttom)).getText().toString());
        row.findViewById(R.id.relative_redpacket).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.red_open).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // A second screen is set up from the same intent; the count itself is then read from the
        // server, not from this screen.
        Robolectric.buildActivity(UnCollectedRedPacketActivity.class, screen.getIntent()).setup();
        // Opening exactly one packet must shrink the server's list by one: for example, from 4 to
        // 3.
        assertEquals(count - 1, uncollected().size());
        senderSees(C, MsgTargetTypeEnum.MAM, "Fourth领取了你的红包");
    }

    /** What is left a day after sending goes back to the sender, who is told so; the packet shows expired. */
    @Test
    public void expiredPacketGoesBack() {
        sendToC("2.00");
        // Moves the server's clock on 25 hours, past the one-day limit, so the remainder is
        // refunded without waiting.
        RedPacketArea.elapse(25 * 60 * 60 * 1000L);
        // The first record of page one is the newest wallet record, which must be the refund of
        // the whole unopened 2.00.
        NewPayBillBean refund = Net.getInstance().create(WalletApi.class).getWalletRecordPage(new java.util.HashMap<>(Map.of("current", 1)))
                .blockingFirst().getBody().getRecords().get(0);
        assertEquals("2.00", refund.getAmount());
        assertEquals(5, refund.getType());
        // Still logged in as A, so this is A's chat with C, where the refund notice appears.
        ChatActivity chat = chat(C);
        waitFor(() -> hint(chat, "红包已过期，未领取的2.00元已退回"));

        Logins.login(C_PHONE);
        ChatActivity other = chat(A);
        // An expired packet starts an activity on tap instead of showing the open dialog, so the
        // wait is on a started activity.
        tapPacket(other, "恭喜发财，大吉大利", () -> shadowOf(other).peekNextStartedActivity() != null);
        RecyclerView list = other.findViewById(R.id.rvMessage);
        // Expiry is checked through the read status stored with the message, so the adapter's data
        // is searched and not any row's text.
        waitFor(() -> ((ChatAdapter) list.getAdapter()).getData().stream()
                .anyMatch(m -> m.getReadStatus() == MessageReadTypeEnum.REDPACKAGE_EXPIRE));
    }

    /** An amount of 0 is refused by the screen, one above the balance or the maximum by the server. */
    @Test
    public void wrongAmountsAreRefused() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        NewSendRedpacketActivity send = sendScreen(chat(C));
        ((EditText) send.findViewById(R.id.etRandomMoney)).setText("0");
        send.findViewById(R.id.tvRandomSend).performClick();
        // The toast is asserted right after the click with no wait, so this refusal comes from the
        // screen without any request.
        assertEquals("红包总额有误，请重试", ShadowToast.getTextOfLatestToast());

        // Each pair is an amount and the server's refusal: one more than the current balance, and
        // one cent over the single-packet maximum of 200.00.
        for (String[] refused : new String[][]{{balance().add(BigDecimal.ONE).toPlainString(), "余额不足"},
                {"200.01", "单个红包金额不可超过200.00元"}}) {
            ((EditText) send.findViewById(R.id.etRandomMoney)).setText(refused[0]);
            send.findViewById(R.id.tvRandomSend).performClick();
            // Running the main looper lets the pay dialog be shown before WalletTests.dialog looks
            // it up.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) WalletTests.dialog(send, "surePay").getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
            // Typing the password is the only step after the dialog shows, so it is what sends the
            // request; the screen must stay open for the next amount.
            waitFor(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(send.isFinishing());
        }
    }

    /** A group's random packet of 1.00 in 3: each member takes one share, the shares add up, the detail lists them. */
    @Test
    public void groupRandomPacketIsSharedByItsMembers() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        // Funding exactly 1.00 makes sure A can pay the packet whatever the balance was before.
        WalletTests.fund("1.00");
        String groupId = group();
        NewSendRedpacketActivity send = sendScreen(chat(groupId, MsgTargetTypeEnum.GROUP));
        ((EditText) send.findViewById(R.id.etRandomMoney)).setText("1.00");
        ((EditText) send.findViewById(R.id.etRandomCount)).setText("3");
        send.findViewById(R.id.tvRandomSend).performClick();
        ((EditText) WalletTests.dialog(send, "surePay").getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(send::isFinishing);

        // Each member's balance change is added up: random shares may differ, but, for example,
        // 0.31 + 0.52 + 0.17 must make the 1.00 sent.
        BigDecimal total = BigDecimal.ZERO;
        Intent detail = null;
        for (String phone : new String[]{StandInServer.PHONE, StandInServer.OTHER_PHONE, C_PHONE}) {
            // A is already logged in for the first round, so the sender takes a share too; the
            // others log in in turn.
            if (!phone.equals(StandInServer.PHONE)) Logins.login(phone);
            BigDecimal before = balance();
            ChatActivity chat = chat(groupId, MsgTargetTypeEnum.GROUP);
            // detail keeps only the last member's intent, which is used after the loop to build
            // the detail screen.
            detail = openPacket(chat, "恭喜发财，大吉大利");
            total = total.add(balance().subtract(before));
        }
        assertEquals(new BigDecimal("1.00"), total);
        // C's copy of the packet, as stored, carries the group's name, from which C's row is named
        assertEquals("Umbrella、Third、Fourth", DBClient.getInstance().getDatabase(C).messageDao().getAll().stream()
                .filter(m -> groupId.equals(m.getTargetId()) && m.getMessageType() == MessageTypeEnum.REDPACKAGE_RANDOM)
                .findFirst().get().getTargetName());
        RedPacketDetailActivity screen = Robolectric.buildActivity(RedPacketDetailActivity.class, detail).setup().get();
        waitFor(() -> WalletTests.text(screen, R.id.tvSummary).length() > 0);
        assertEquals("1.00元，共3个，已领取3个", WalletTests.text(screen, R.id.tvSummary));
        // One receiver row per member, three in all.
        assertEquals(3, ((android.view.ViewGroup) screen.findViewById(R.id.llReceive)).getChildCount());
        // The notice that the packet is used up goes to A in the group chat.
        senderSees(groupId, MsgTargetTypeEnum.GROUP, "你的红包已被领完");
    }

    /** An exclusive packet (amount 0 refused by its tab) opens only for the member it is for. */
    @Test
    public void exclusivePacketOpensOnlyForItsMember() {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        WalletTests.fund("0.50");
        String groupId = group();
        NewSendRedpacketActivity send = sendScreen(chat(groupId, MsgTargetTypeEnum.GROUP));
        // The exclusive tab has its own amount field and send button, editMoney and tvSend, used
        // below.
        send.findViewById(R.id.tvTabExclusive).performClick();
        // Tapping the receiver field opens an AlertDialog that lists the group's members.
        send.findViewById(R.id.tvGetInfo).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView members = picker.getListView();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            // Every entry whose text is "Third" is clicked by position; with a null view the click
            // still reaches the list's item listener.
            if ("Third".equals(members.getAdapter().getItem(i).toString())) members.performItemClick(null, i, i);
        }
        assertEquals("Third", WalletTests.text(send, R.id.tvGetInfo));
        EditText money = send.findViewById(R.id.editMoney);
        money.setText("0");
        send.findViewById(R.id.tvSend).performClick();
        // The exclusive tab refuses 0 by its own check before any request, as the random tab does.
        assertEquals("红包总额有误，请重试", ShadowToast.getTextOfLatestToast());
        money.setText("0.50");
        send.findViewById(R.id.tvSend).performClick();
        ((EditText) WalletTests.dialog(send, "surePay").getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(send::isFinishing);

        Logins.login(C_PHONE);
        BigDecimal before = balance();
        ChatActivity chat = chat(groupId, MsgTargetTypeEnum.GROUP);
        // An exclusive packet's row shows the chosen member's name as its text, so the row is
        // found by "Third".
        tapForDialog(chat, "Third");
        ShadowDialog.getLatestDialog().findViewById(R.id.red_open).performClick();
        // C is not the chosen member, so C gets the refusal toast and the balance must not change.
        waitFor(() -> "这是专属红包，只有指定的人可以领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, balance());

        // OTHER_PHONE is B, shown as Third, the member the packet is for.
        Logins.login(StandInServer.OTHER_PHONE);
        before = balance();
        openPacket(chat(groupId, MsgTargetTypeEnum.GROUP), "Third");
        assertEquals(before.add(new BigDecimal("0.50")), balance());
        senderSees(groupId, MsgTargetTypeEnum.GROUP, "Third领取了你的红包");
    }

    /** A group of A, B and C made by A; its members reach A's database with the group's notice. */
    private static String group() {
        // A, as creator, joins the group with the two listed users, giving three members.
        Map<String, Object> params = new java.util.HashMap<>(Map.of("merberUserIds", java.util.List.of(B, C)));
        String groupId = Net.getInstance().create(GroupApi.class).createGroup(params).blockingFirst().getBody().getGroupId();
        // the members as the app fetches them on the group's notice
        ChatApi.INSTANCE.getGroupMembers(groupId).blockingSubscribe();
        waitFor(() -> DBClient.getInstance().getDatabase(A).groupMemberDao().getMembersPage(groupId, 0, 10).size() == 3);
        return groupId;
    }

    /** Taps the newest packet with this text and opens it in its dialog; the detail's intent. */
    private static Intent openPacket(ChatActivity chat, String text) {
        tapForDialog(chat, text);
        ShadowDialog.getLatestDialog().findViewById(R.id.red_open).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        return shadowOf(chat).getNextStartedActivity();
    }

    /** Taps the newest packet with this text until its dialog shows. */
    private static void tapForDialog(ChatActivity chat, String text) {
        // The earlier dialog is remembered, so only a newly shown dialog ends the wait and a stale
        // one from an earlier tap does not.
        Dialog before = ShadowDialog.getLatestDialog();
        tapPacket(chat, text, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the newest packet with this text until the tap shows (a row found may be bound anew while messages arrive). */
    private static void tapPacket(ChatActivity chat, String text, java.util.function.BooleanSupplier shows) {
        // Each attempt looks the row up anew and clicks it, then runs the main looper and checks
        // for up to three seconds; if nothing shows, waitFor retries with a fresh lookup.
        waitFor(() -> {
            packetRow(chat, text).itemView.findViewById(R.id.view_content).performClick();
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                if (shows.getAsBoolean()) return true;
                // Parks for 10 ms between checks, giving background work time to deliver its
                // results.
                java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
            }
            return false;
        });
    }

    /** A, logged in with money, sends C amount from their chat; A's balance before. */
    private static BigDecimal sendToC(String amount) {
        Logins.login(StandInServer.PHONE);
        WalletTests.ensurePayPassword();
        WalletTests.fund(amount);
        // This is read after funding, so the returned balance already includes the amount.
        BigDecimal before = balance();
        ChatActivity chat = chat(C);
        NewSendRedpacketActivity send = sendScreen(chat);
        ((EditText) send.findViewById(R.id.etRandomMoney)).setText(amount);
        send.findViewById(R.id.tvRandomSend).performClick();
        ((EditText) WalletTests.dialog(send, "surePay").getView().findViewById(R.id.pEditPassword)).setText(WalletTests.PAY_PWD);
        waitFor(send::isFinishing);
        // On A's own side the sent packet must be drawn right-aligned.
        assertTrue(packetRow(chat, "恭喜发财，大吉大利").isRightAligned());
        return before;
    }

    /** A logs in again and finds the hint, which waited for A, in the chat. */
    private static void senderSees(String chatId, MsgTargetTypeEnum type, String text) {
        Logins.login(StandInServer.PHONE);
        // the hint reaches A over the socket after the login: the chat opens once A has stored it
        waitFor(() -> DBClient.getInstance().getDatabase(A).messageDao().getAll().stream()
                .anyMatch(m -> chatId.equals(m.getTargetId()) && m.getBody() != null && m.getBody().contains(text)));
        // The chat opens only after the notice is stored, so its list loads with the notice
        // already in it.
        ChatActivity chat = chat(chatId, type);
        waitFor(() -> hint(chat, text));
    }

    private static NewSendRedpacketActivity sendScreen(ChatActivity chat) {
        chat.findViewById(R.id.btnRedPacket).performClick();
        NewSendRedpacketActivity send = Robolectric.buildActivity(NewSendRedpacketActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Fields are filled only after the screen has loaded its pay type.
        waitFor(() -> send.getPayType() != null);
        return send;
    }

    private static ChatActivity chat(String with) {
        return chat(with, MsgTargetTypeEnum.MAM);
    }

    private static ChatActivity chat(String with, MsgTargetTypeEnum type) {
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("targetId", with).putExtra("targetType", type)).setup().get();
    }

    /** The newest red-packet row of the chat with this text, once it shows. */
    private static RedPacketViewHolder packetRow(ChatActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.rvMessage);
        // The one-element array lets the lambda pass the found holder out.
        RedPacketViewHolder[] found = new RedPacketViewHolder[1];
        waitFor(() -> {
            // Searches from the newest item down and stops at the first match, so the latest
            // packet with a repeated text is chosen; rows not laid out give null holders and are
            // skipped.
            for (int i = list.getAdapter().getItemCount() - 1; i >= 0 && found[0] == null; i--) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder instanceof RedPacketViewHolder
                        && text.equals(((TextView) holder.itemView.findViewById(R.id.txt_beizhu)).getText().toString())) {
                    found[0] = (RedPacketViewHolder) holder;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * True only for a hint row whose text matches exactly; items without a bound view holder are
     * not checked.
     */
    private static boolean hint(ChatActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.rvMessage);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof MessageHintViewHolder
                    && text.equals(((TextView) holder.itemView.findViewById(R.id.tvHint)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The server's list of packets in the one-to-one chat with A, for whoever is logged in.
     */
    private static java.util.List<?> uncollected() {
        return Net.getInstance().create(WalletApi.class).getMamRedPacket(new java.util.HashMap<>(Map.of("targetId", A)))
                .blockingFirst().getBody();
    }

    /**
     * The balance comes as a string and is kept as a BigDecimal, so assertEquals also compares
     * scale: 2.00 plus 3.00 equals 5.00, but not 5.0.
     */
    private static BigDecimal balance() {
        return new BigDecimal(Net.getInstance().create(WalletApi.class).getWallet(new java.util.HashMap<>(Map.of("walletType", 2)))
                .blockingFirst().getBody().getBalance());
    }
}
