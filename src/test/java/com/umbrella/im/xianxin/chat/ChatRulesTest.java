/*
 * Checks three chat-row rules in isolation under Robolectric: when a row shows its time label,
 * which bound rows are marked read and reported, and how SensitiveWordFilter masks text. Rows are
 * built from XMMessage records through ChatAdapter.messageOf. Each row is bound with a fresh
 * holder, so every binding runs the adapter's own per-row logic. Read receipts reach the receipts
 * list through the ReadStatusReporter that the stub MessageClickListener hands out. A database for
 * user "me" is opened before each test.
 */
package com.umbrella.im.xianxin.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import app.net.MessageClickListener;
import app.net.MessageViewHolder;
import app.net.ReadStatusReporter;
import app.net.Schedulers;
import app.net.SensitiveWordFilter;
import com.shengns.xmgou.R;
import com.umbrella.im.db.DBClient;
import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.constant.MessageReadTypeEnum;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.XMMessage;
import com.umbrella.im.xxcore.util.UserCache;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the chat rows rest on: time labels, read-state marking, the sensitive-word filter. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    /**
     * Collects each JSON text the reporter emits. readStateMarking expects exactly one entry here
     * after flush.
     */
    private final List<String> receipts = new ArrayList<>();
    /**
     * The adapter gets this reporter through getMessageEmitter. The lambda returns kotlin.Unit
     * because the constructor takes a Kotlin function type.
     */
    private final ReadStatusReporter reporter = new ReadStatusReporter(json -> {
        receipts.add(json);
        return kotlin.Unit.INSTANCE;
    });

    /**
     * Runs before every test so that binding rows, which reads and marks message state, has an
     * open database.
     */
    @Before
    public void openDatabase() {
        DBClient.getInstance().openDb("me");
    }

    /** A row shows its time only when more than five minutes passed since the one before. */
    @Test
    public void timeLabelAfterFiveMinutes() {
        // All three rows are MSG_IMG from another sender in single chat, so only their timestamps
        // differ.
        ChatAdapter adapter = new ChatAdapter(listener());
        // Gaps: 1_300_000 - 1_000_000 = 300,000 ms is exactly five minutes, so row 1 hides its
        // time. 1_600_001 - 1_300_000 = 300,001 ms is more than that, so row 2 shows it.
        adapter.getData().add(message("t1", "other", MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_IMG, 1_000_000));
        adapter.getData().add(message("t2", "other", MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_IMG, 1_300_000));
        adapter.getData().add(message("t3", "other", MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_IMG, 1_600_001));
        // Row 0 has no row before it and still shows its time.
        assertEquals(View.VISIBLE, bind(adapter, 0).findViewById(R.id.text_view_time).getVisibility());
        assertEquals(View.GONE, bind(adapter, 1).findViewById(R.id.text_view_time).getVisibility());
        assertEquals(View.VISIBLE, bind(adapter, 2).findViewById(R.id.text_view_time).getVisibility());
    }

    /**
     * Received single-chat messages are reported read and marked so; own messages, group messages
     * and kinds without receipts are not, except a group message that mentions the user.
     */
    @Test
    public void readStateMarking() {
        ChatAdapter adapter = new ChatAdapter(listener());
        adapter.getData().add(message("r1", "other", MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_TEXT, 1));
        // Using the logged-in user's own id as sender makes r2 an own message, which must stay
        // unread.
        adapter.getData().add(message("r2", UserCache.getInstance().getUser().getUserIdString(), MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_TEXT, 2));
        adapter.getData().add(message("r3", "other", MsgTargetTypeEnum.GROUP, MessageTypeEnum.MSG_TEXT, 3));
        // MSG_BACK is a kind that gets no receipt even in single chat.
        adapter.getData().add(message("r4", "other", MsgTargetTypeEnum.MAM, MessageTypeEnum.MSG_BACK, 4));
        // A GROUP_AT_MSG in a group is the mention exception: it ends up READ_ED, yet its id is
        // not among the receipts.
        adapter.getData().add(message("r5", "other", MsgTargetTypeEnum.GROUP, MessageTypeEnum.GROUP_AT_MSG, 5));
        // Each row is bound once, because marking and reporting happen while a row is bound.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            bind(adapter, i);
        }
        // After flush, the reported ids must come out as a single JSON array holding only r1.
        reporter.flush();
        assertEquals(List.of("[\"r1\"]"), receipts);
        MessageReadTypeEnum[] expected = {MessageReadTypeEnum.READ_ED, MessageReadTypeEnum.UNREAD,
                MessageReadTypeEnum.UNREAD, MessageReadTypeEnum.UNREAD, MessageReadTypeEnum.READ_ED};
        for (int i = 0; i < expected.length; i++) {
            // The msgId is the assertion message, so a failure names the row that is wrong.
            assertEquals(adapter.getData().get(i).getMsgId(), expected[i], adapter.getData().get(i).getReadStatus());
        }
    }

    /** A listed word is masked letter for letter; a longer word's start that goes on otherwise is no word. */
    @Test
    public void sensitiveWordFilter() {
        // the start's own load, on the same scheduler, is done first
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait();
        // with no word list loaded yet, a text goes out as it is
        SensitiveWordFilter.wordTree = null;
        // With wordTree cleared to null just above, maskWords returns its input unchanged.
        assertEquals("买毒品吗", SensitiveWordFilter.maskWords("买毒品吗", '*'));
        // The two multi-letter words share the same two-letter start. This covers both the full
        // longer match and the fall back to the shorter word.
        SensitiveWordFilter.setWords(Set.of("毒品", "毒品交易", "x"));
        assertEquals("买**吗", SensitiveWordFilter.maskWords("买毒品吗", '*'));
        // Here the longer word's start goes on with a different letter, so only the two-letter
        // word is masked and the rest stays.
        assertEquals("**交换", SensitiveWordFilter.maskWords("毒品交换", '*'));
        // The whole four-letter word matches, so all four letters are masked, not just the shared
        // two-letter start.
        assertEquals("****", SensitiveWordFilter.maskWords("毒品交易", '*'));
        // words shorter than two letters are never matched
        assertEquals("x", SensitiveWordFilter.maskWords("x", '*'));
    }

    /**
     * Creates a holder of the row's own view type inside a throwaway FrameLayout and binds it,
     * giving back the row view as the adapter draws it. A new holder per call keeps one row's
     * state from carrying into the next.
     */
    private View bind(ChatAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MessageViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Builds an unread message with an empty JSON body and a fixed target. It goes through
     * ChatAdapter.messageOf so the row has the same form as rows the adapter loads itself.
     */
    private static Message message(String msgId, String sendId, MsgTargetTypeEnum targetType, MessageTypeEnum type, long sendTime) {
        XMMessage row = new XMMessage();
        row.setMsgId(msgId);
        row.setSendId(sendId);
        row.setTargetId("target");
        row.setTargetType(targetType);
        row.setMessageType(type);
        row.setBody("{}");
        row.setSendTime(sendTime);
        row.setReadStatus(MessageReadTypeEnum.UNREAD);
        return ChatAdapter.messageOf(row);
    }

    /**
     * Only the reporter matters to these tests. The other getters return null, except the
     * red-packet and re-edit listeners, which return empty lambdas.
     */
    private MessageClickListener listener() {
        return new MessageClickListener() {
            @Override public View.OnClickListener getContentClickListener() { return null; }
            @Override public View.OnLongClickListener getContentLongClickListener() { return null; }
            @Override public View.OnLongClickListener getLongClickListener() { return null; }
            @Override public View.OnClickListener getHeaderClickListener() { return null; }
            @Override public View.OnLongClickListener getHeaderLongClickListener() { return null; }
            @Override public View.OnClickListener getCheckBoxClickListener() { return null; }
            @Override public View.OnClickListener getSendStateClickListener() { return null; }
            @Override public View.OnClickListener getRedPacketListener() { return v -> { }; }
            @Override public View.OnClickListener getReeditListener() { return v -> { }; }
            @Override public boolean isSelectMode() { return false; }
            @Override public boolean isShowSenderName() { return false; }
            @Override public ReadStatusReporter getMessageEmitter() { return reporter; }
        };
    }
}
