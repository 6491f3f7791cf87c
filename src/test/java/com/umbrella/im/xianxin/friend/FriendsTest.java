/*
 * Tests the friend features through the app's screens as user A, while B's side is played by
 * direct server calls with B's token. Before each test, resetFriendship removes any friendship
 * between A and B and any blacklisting either way. After each test, the IM socket is disconnected.
 * befriend makes A and B friends on the server alone, so the app only learns of it at login. The
 * tests cover the contacts tab, the plus menu, search and request, agreeing, refusing and a
 * request waiting for login. They also cover the detail page's chat, remark, blacklist and delete
 * actions, chat naming, and the phone's address book through the AddressBook provider.
 */
package com.umbrella.im.xianxin.friend;

import static com.umbrella.im.xianxin.Logins.call;
import static com.umbrella.im.xianxin.Logins.online;
import static com.umbrella.im.xianxin.Logins.token;
import static com.umbrella.im.xianxin.mall.MallTest.nextStarted;
import static com.umbrella.im.xianxin.mall.MallTest.row;
import static com.umbrella.im.xianxin.mall.MallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.FriendListAdapter;
import app.net.NewFriendAdapter;
import app.net.PhoneContactAdapter;
import app.net.BlacklistAdapter;
import app.net.ConversationAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.table.ConversationOut;
import com.umbrella.im.db.table.NewFriendInfo;
import com.umbrella.im.im_core.message.FriendNotifyMessage;
import com.umbrella.im.im_core.socket.SocketManager;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.chat.ChatActivity;
import com.umbrella.im.xianxin.chat.ChatAdapter;
import com.umbrella.im.xianxin.main.MainActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The friends' jobs through the app's screens, logged in as user A (10001); user B (10003) acts
 * from another device, straight on the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * The id of the user the app logs in as; every database read below opens the database under
     * this id.
     */
    private static final String A = "10001";
    private static final String B = "10003";
    /**
     * Fetched again before every test and used for server calls on each user's behalf.
     */
    private String tokenA;
    private String tokenB;

    @Before
    public void resetFriendship() throws Exception {
        tokenA = token(StandInServer.PHONE);
        tokenB = token(StandInServer.OTHER_PHONE);
        // Deleting from A's side and removing blacklist entries both ways resets what earlier
        // tests left; the calls' results are not checked, as there may be nothing to remove.
        call(tokenA, "friend/delFriend", new JSONObject().put("friendUserId", B));
        call(tokenA, "friend/removeBlackList", new JSONObject().put("friendUserId", B));
        call(tokenB, "friend/removeBlackList", new JSONObject().put("friendUserId", A));
    }

    @After
    public void disconnect() {
        // Every test logs in with online(), so the socket manager's connection is closed after
        // each one.
        SocketManager.getInstance().disconnect();
    }

    @Test
    public void contactsTabListsFriendsUnderTheirLetterAndAddsCustomerService() throws Exception {
        // The friendship is made on the server before login, so the contacts arrive with the
        // login.
        befriend();
        MainActivity main = online(StandInServer.PHONE);
        RecyclerView rv = main.findViewById(R.id.rvFriend);
        FriendListAdapter friends = (FriendListAdapter) rv.getAdapter();
        waitFor(() -> friends.getData().stream().anyMatch(f -> B.equals(f.getFriendId())));
        // Row 1, not 0: the list has one row before the friends, and the +1 in a later test relies
        // on the same thing.
        View row = row(rv, 1);
        assertEquals("Third", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // The letter heading shows T, the first letter of Third.
        assertEquals("T", ((TextView) row.findViewById(R.id.text_pinyin)).getText().toString());

        main.findViewById(R.id.tvService).performClick();
        Intent detail = nextStarted(main);
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The customer service account's user id goes to the detail page; that account then also
        // appears in the friend data.
        assertEquals("666666", detail.getStringExtra("userId"));
        waitFor(() -> friends.getData().stream().anyMatch(f -> "666666".equals(f.getFriendId())));
    }

    @Test
    public void plusMenuOpensAddFriend() throws Exception {
        MainActivity main = online(StandInServer.PHONE);
        main.findViewById(R.id.tvMainMenu).performClick();
        // Idling the main looper lets the menu dialog show and its list lay out before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu's RecyclerView is the first child of the dialog's custom frame.
        RecyclerView items = (RecyclerView) ((ViewGroup) menu.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(4, items.getAdapter().getItemCount());
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AddFriendActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Picking an item also dismisses the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void findsUserByPhoneAndSendsRequest() throws Exception {
        online(StandInServer.PHONE);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etPhone)).setText("13999999999");
        add.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(add).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.etPhone)).setText(StandInServer.OTHER_PHONE);
        add.findViewById(R.id.btnSearch).performClick();
        // nextStarted returns the intent that the activity just started; it carries B's user id to
        // the detail page.
        Intent intent = nextStarted(add);
        assertEquals(B, intent.getStringExtra("userId"));
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        waitFor(() -> "Third".equals(text(detail, R.id.tvName)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAdd).getVisibility());
        detail.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> "已发送好友申请，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        // The friend state of B in A's database is 0 after the request is sent, 1 once it is
        // accepted below, and -1 after deletion in another test.
        assertEquals(0, DBClient.getInstance().getDatabase(A).friendDao().getFriendById(B).getFriendState());
        // The request waits at B's; B's acceptance reaches A over IM and B joins A's contacts.
        assertEquals(0, call(tokenB, "friend/acceptRequest", new JSONObject().put("friendUserId", A)).getInt("errorCode"));
        // B's acceptance goes only to the server; the state changes only once the IM notice has
        // reached A's app.
        waitFor(() -> DBClient.getInstance().getDatabase(A).friendDao().getFriendById(B).getFriendState() == 1);
        // A's chat with B shows the acceptance's sentence in a text row.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", B)).setup().get();
        RecyclerView rows = chat.findViewById(R.id.rvMessage);
        ChatAdapter adapter = (ChatAdapter) rows.getAdapter();
        // Waits for the acceptance notice to reach A's chat as a FriendNotifyMessage.
        waitFor(() -> adapter.getData().stream().anyMatch(m -> m instanceof FriendNotifyMessage));
        int position = adapter.getData().size() - 1;
        while (!(adapter.getData().get(position) instanceof FriendNotifyMessage)) position--;
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        // A tall layout, as in the chat tests, so the row at that position gets a view holder.
        rows.layout(0, 0, 1080, 100000);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("我通过了你的好友申请，现在可以开始聊天了", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void agreeingToARequestMakesFriends() throws Exception {
        MainActivity main = online(StandInServer.PHONE);
        // B's request is made while A is online, so it arrives over the live connection.
        call(tokenB, "friend/requestAddFriend", new JSONObject().put("friendUserId", A).put("reqMsg", "hi from B"));
        main.findViewById(R.id.tvNewFriend).performClick();
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = requests.findViewById(R.id.rvNewFriend);
        NewFriendAdapter adapter = (NewFriendAdapter) rv.getAdapter();
        // Waits for B's message in the first row, so this test relies on B's request being listed
        // at the top.
        waitFor(() -> !adapter.getData().isEmpty() && "hi from B".equals(adapter.getData().get(0).getNewContent()));
        NewFriendInfo request = adapter.getData().get(0);
        assertEquals(B, request.getNewFriendId());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAgree).performClick();
        // The pass state changes in the adapter data first; idling afterwards lets the row rebind
        // before its label is read.
        waitFor(() -> adapter.getData().get(0).isPassState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已同意", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAgree)).getText().toString());
        assertEquals(1, DBClient.getInstance().getDatabase(A).friendDao().getFriendById(B).getFriendState());
        // A's id in quotes appears in B's friend list on the server, so the agreement reached the
        // server too.
        assertTrue(call(tokenB, "friend/getFriendList", new JSONObject()).getJSONArray("body").toString().contains("\"" + A + "\""));
    }

    @Test
    public void refusingARequestDropsIt() throws Exception {
        MainActivity main = online(StandInServer.PHONE);
        call(tokenB, "friend/requestAddFriend", new JSONObject().put("friendUserId", A).put("reqMsg", "second try"));
        main.findViewById(R.id.tvNewFriend).performClick();
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = requests.findViewById(R.id.rvNewFriend);
        NewFriendAdapter adapter = (NewFriendAdapter) rv.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(r -> "second try".equals(r.getNewContent())));
        // The row is found by its text instead of being assumed at position 0.
        int position = adapter.getData().indexOf(adapter.getData().stream().filter(r -> "second try".equals(r.getNewContent())).findFirst().get());
        row(rv, position).findViewById(R.id.tvRefuse).performClick();
        waitFor(() -> adapter.getData().stream().noneMatch(r -> "second try".equals(r.getNewContent())));
        // The server no longer holds it either.
        assertEquals(10020004, call(tokenA, "friend/acceptRequest", new JSONObject().put("friendUserId", B)).getInt("errorCode"));
    }

    @Test
    public void aRequestToALoggedOutUserWaitsForItsLogin() throws Exception {
        // B asks before A has logged in, so the request can only reach A at the login below.
        call(tokenB, "friend/requestAddFriend", new JSONObject().put("friendUserId", A).put("reqMsg", "while you were out"));
        MainActivity main = online(StandInServer.PHONE);
        main.findViewById(R.id.tvNewFriend).performClick();
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = requests.findViewById(R.id.rvNewFriend);
        NewFriendAdapter adapter = (NewFriendAdapter) rv.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(r -> "while you were out".equals(r.getNewContent())));
        // Agreeing from the requests page adds B to A's contacts, checked through the main
        // screen's friend list.
        row(rv, adapter.getData().indexOf(adapter.getData().stream().filter(r -> "while you were out".equals(r.getNewContent())).findFirst().get()))
                .findViewById(R.id.tvAgree).performClick();
        FriendListAdapter friends = (FriendListAdapter) ((RecyclerView) main.findViewById(R.id.rvFriend)).getAdapter();
        waitFor(() -> friends.getData().stream().anyMatch(f -> B.equals(f.getFriendId())));

        // After a new login, a notice B sends then arrives behind anything that still waited: the request came once.
        main.findViewById(R.id.btnLogout).performClick();
        online(StandInServer.PHONE);
        // The group is created after the new login, so its notice travels now and marks the end of
        // anything that was still waiting.
        String group = call(tokenB, "group/createGroup", new JSONObject().put("merberUserIds", new JSONArray().put(A))).getJSONObject("body").getString("groupId");
        waitFor(() -> DBClient.getInstance().getDatabase(A).messageDao().getAll().stream().anyMatch(m -> group.equals(m.getTargetId())));
        // Exactly one stored copy of the request across both logins.
        assertEquals(1, DBClient.getInstance().getDatabase(A).newFriendDao().getAll().stream()
                .filter(r -> "while you were out".equals(r.getNewContent())).count());
    }

    @Test
    public void chatRemarkBlacklistAndDeleteFromTheDetailPage() throws Exception {
        befriend();
        MainActivity main = online(StandInServer.PHONE);
        RecyclerView rv = main.findViewById(R.id.rvFriend);
        FriendListAdapter friends = (FriendListAdapter) rv.getAdapter();
        waitFor(() -> friends.getData().stream().anyMatch(f -> B.equals(f.getFriendId())));
        // Adds 1 for the row that comes before the friends in the list.
        int position = 1 + friends.getData().indexOf(friends.getData().stream().filter(f -> B.equals(f.getFriendId())).findFirst().get());
        row(rv, position).performClick();
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> "Third".equals(text(detail, R.id.tvName)));

        // The chat with a friend who never wrote opens from the page, and a transfer to it from there.
        detail.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(detail)).setup().get();
        assertEquals(B, chat.getTargetId());
        chat.findViewById(R.id.btnTransfer).performClick();
        // The transfer page is started for the same target.
        assertEquals(B, nextStarted(chat).getStringExtra("targetId"));

        detail.findViewById(R.id.btnRemark).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Bob");
        // The positive button saves the remark typed into the EditText inside the dialog's custom
        // frame.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Bob".equals(text(detail, R.id.tvName)));
        // The remark is stored on B's record in A's database.
        assertEquals("Bob", DBClient.getInstance().getDatabase(A).friendDao().getFriendById(B).getRemark());

        detail.findViewById(R.id.btnBlacklist).performClick();
        waitFor(() -> "移出黑名单".equals(text(detail, R.id.btnBlacklist)));
        // Blacklisting also takes B out of the contacts list.
        waitFor(() -> friends.getData().stream().noneMatch(f -> B.equals(f.getFriendId())));
        main.findViewById(R.id.tvBlacklist).performClick();
        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, nextStarted(main)).setup().get();
        BlacklistAdapter blacked = (BlacklistAdapter) ((RecyclerView) blacklist.findViewById(R.id.rvBlacklist)).getAdapter();
        waitFor(() -> blacked.getData().size() == 1);
        // The blacklist shows B under its remark.
        assertEquals("Bob", blacked.getData().get(0).getName());

        detail.findViewById(R.id.btnDelete).performClick();
        // Deleting closes the detail page.
        waitFor(detail::isFinishing);
        assertEquals(-1, DBClient.getInstance().getDatabase(A).friendDao().getFriendById(B).getFriendState());
        // After the deletion B's friend list on the server is empty.
        assertEquals("[]", call(tokenB, "friend/getFriendList", new JSONObject()).getJSONArray("body").toString());
    }

    @Test
    public void aChatBegunFromTheDetailPageIsNamedAfterTheFriendBeforeItWrites() throws Exception {
        befriend();
        // The remark and B's head picture are set on the server before login, so the detail page
        // and the conversation have to take them from there.
        call(tokenA, "friend/updateRemark", new JSONObject().put("friendUserId", B).put("remark", "Bob"));
        // The head URL is built on the server's own address, so the conversation row can be
        // compared with it exactly.
        String head = StandInServer.start() + "oss/head/third.png";
        call(tokenB, "user/updateUserUrl", new JSONObject().put("headUrl", head));
        MainActivity main = online(StandInServer.PHONE);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, new Intent().putExtra("userId", B)).setup().get();
        waitFor(() -> "Bob".equals(text(detail, R.id.tvName)));
        detail.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(detail)).setup().get();
        // The title uses the remark even though B has never written.
        assertEquals("Bob", text(chat, R.id.tvTitle));

        ((EditText) chat.findViewById(R.id.etContent)).setText("hi");
        chat.findViewById(R.id.btnSend).performClick();
        ConversationAdapter rows = (ConversationAdapter) ((RecyclerView) main.findViewById(R.id.rvConversation)).getAdapter();
        // Sending creates B's conversation row on the main screen, and that row must carry the
        // remark and B's head URL.
        waitFor(() -> rows.getData().stream().anyMatch(c -> B.equals(c.getTargetId())));
        ConversationOut row = rows.getData().stream().filter(c -> B.equals(c.getTargetId())).findFirst().get();
        assertEquals("Bob", row.getTargetName());
        assertEquals(head, row.getTargetHeadUrl());
    }

    @Test
    public void phoneContactsListTheAddressBook() throws Exception {
        // Registers AddressBook under the contacts authority, so the contacts page's query reaches
        // it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        online(StandInServer.PHONE);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        RecyclerView ways = add.findViewById(R.id.rvAddFriend);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 among the ways to add friends opens the phone contacts page.
        ways.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted(add);
        // The contacts permission is granted before the page is built, so the read it makes is
        // allowed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactActivity contacts = Robolectric.buildActivity(PhoneContactActivity.class, intent).setup().get();
        PhoneContactAdapter list = (PhoneContactAdapter) ((RecyclerView) contacts.findViewById(R.id.rvContact)).getAdapter();
        // Exactly one entry, matching AddressBook's single row.
        waitFor(() -> list.getData().size() == 1);
        assertEquals("Alice", list.getData().get(0).getName());
        assertEquals("13700000000", list.getData().get(0).getPhone());
    }

    /** The phone's address book: one contact with one number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The columns come from the caller's projection, so the cursor has exactly the columns
            // that were asked for; the projection must not be null.
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Number, display name and contact id get fixed values, and any other column gets
                // 0L.
                switch (columns[i]) {
                    case ContactsContract.CommonDataKinds.Phone.NUMBER: row[i] = "13700000000"; break;
                    case ContactsContract.Contacts.DISPLAY_NAME: row[i] = "Alice"; break;
                    case ContactsContract.CommonDataKinds.Phone.CONTACT_ID: row[i] = 7L; break;
                    default: row[i] = 0L;
                }
            }
            // Always one row, whatever the uri, selection or order.
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Returns nothing and changes nothing, as do insert, delete and update below.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** B asks A, A accepts: both on the server. */
    private void befriend() throws Exception {
        // B's request has no message and is accepted by A straight away, both through the server,
        // so the app is not involved.
        call(tokenB, "friend/requestAddFriend", new JSONObject().put("friendUserId", A));
        call(tokenA, "friend/acceptRequest", new JSONObject().put("friendUserId", B));
    }

    /** Runs the main looper until the condition holds (the calls run on background threads). */
    private static void waitFor(BooleanSupplier condition) {
        // Hands the condition to the shared Waits helper.
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
