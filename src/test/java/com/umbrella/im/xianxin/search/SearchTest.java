/*
 * Seeds user 10001's local database with two friends, a group and a text message, then searches
 * for "LIC" from the main screen. The test expects one match of each kind, with the keyword marked
 * in the record's text, and the record row opening that conversation's records. Seeding happens
 * after login and before MainActivity is built, so the search reads these rows from the logged-in
 * user's database. The search is case-insensitive: "LIC" matches Alice, Malice club and police,
 * but not Bob.
 */
package com.umbrella.im.xianxin.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ChatRecordAdapter;
import app.net.SearchAdapter;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DB;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.FriendInfo;
import com.umbrella.im.db.table.Group;
import com.umbrella.im.db.table.XMMessage;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.bean.SearchRecord;
import com.umbrella.im.xianxin.main.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen finds a friend, a group and a chat record on the device, the keyword marked, and lists the record. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsFriendGroupAndRecord() {
        Intent started = Logins.login(StandInServer.PHONE);

        // The database is keyed by the logged-in user's id, 10001.
        DB db = DBClient.getInstance().getDatabase("10001");
        FriendInfo friend = new FriendInfo();
        friend.setFriendId("10002");
        friend.setNickName("Alice");
        // No remark, as the server sends it: the record shows the nickname.
        friend.setRemark("");
        friend.setActive(true);
        db.friendDao().insertFriend(friend);
        FriendInfo other = new FriendInfo();
        other.setFriendId("10003");
        // Bob contains no "lic", so exactly one friend matches.
        other.setNickName("Bob");
        other.setActive(true);
        db.friendDao().insertFriend(other);
        Group group = new Group();
        group.setGroupId("g1");
        // "Malice" contains "lic", so the group matches by name.
        group.setGroupName("Malice club");
        db.groupDao().insertGroup(group);
        XMMessage message = new XMMessage();
        message.setMsgId("m1");
        message.setSendId("10002");
        message.setTargetId("10001");
        message.setTargetType(MsgTargetTypeEnum.MAM);
        message.setMessageType(MessageTypeEnum.MSG_TEXT);
        // The searchable text is the emojiName inside the JSON body.
        message.setBody("{\"emojiName\":\"call the police\"}");
        db.messageDao().insertMessages(message);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        main.findViewById(R.id.tvSearch).performClick();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSearch);
        SearchAdapter adapter = (SearchAdapter) list.getAdapter();
        ((EditText) screen.findViewById(R.id.etSearch)).setText("LIC");
        // Six items come back. The friend, group and record sit at indexes 1, 3 and 5, so each is
        // preceded by one other item.
        waitFor(() -> adapter.getItems().size() == 6);

        List<Object> items = adapter.getItems();
        assertEquals("10002", ((FriendInfo) items.get(1)).getFriendId());
        assertEquals("g1", ((Group) items.get(3)).getGroupId());
        SearchRecord record = (SearchRecord) items.get(5);
        assertEquals("Alice", record.getName());
        // The record groups matches per conversation: one message from Alice gives a count of 1.
        assertEquals(1, record.getCount());
        // Measuring and laying out the RecyclerView creates the view holders, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Spanned content = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.tvContent)).getText();
        ForegroundColorSpan mark = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        // In "call the police", "lic" starts at index 11, so the first colour span starting at 11
        // shows the row shows the emojiName text with the keyword marked in lowercase.
        assertEquals("call the police".indexOf("lic"), content.getSpanStart(mark));

        // The record row lists that conversation's records.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The records screen is built from the intent the record row started.
        ChatRecordActivity records = Robolectric.buildActivity(ChatRecordActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ChatRecordAdapter recordList = (ChatRecordAdapter) ((RecyclerView) records.findViewById(R.id.rvRecord)).getAdapter();
        // That conversation holds only message m1.
        assertEquals(1, recordList.getData().size());
        assertEquals("m1", recordList.getData().get(0).getMsgId());
    }

    /**
     * Delegates to the shared Waits helper, which idles the main looper until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        com.umbrella.im.xianxin.Waits.waitFor(condition);
    }
}
