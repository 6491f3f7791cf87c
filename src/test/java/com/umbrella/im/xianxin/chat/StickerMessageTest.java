/*
 * Seeds four incoming texts through ChatSession, opens ChatActivity and reads each row's text
 * view: plain text stays unspanned, a unicode emoji gets an EmojiImageSpan built from the drawable
 * the StoreApi listener returns, and a sticker code, whether sent as a bigEmojitype message or
 * bracketed inside text, gets one AnimatedDrawableSpan over the bracketed code. It then sends a
 * text, marks it read from the peer's side and keeps it as a favourite. rowOf finds a row by msgId
 * by scrolling and laying the list out, and textOf and drawn build on it.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.AnimatedDrawableSpan;
import app.net.EmojiImageSpan;
import app.net.SessionToken;
import app.net.StoreApi;
import com.shengns.xmgou.R;
import com.umbrella.im.xianxin.me.CollectActivity;
import com.valnezo.store.widget.DTStoreMessageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Texts and stickers in the chat's rows, and a text kept as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class StickerMessageTest {

    @Test
    public void stickersAreDrawnAndTextsReadOnBothSides() throws Exception {
        ChatSession session = new ChatSession();
        // the app's own drawable of a unicode emoji, handed to the store SDK
        StoreApi.addActionListener(codePoint -> codePoint == 0x1F600 ? new ColorDrawable(Color.YELLOW) : null);
        // The listener is static on StoreApi, so everything after it runs in try; finally clears
        // it and closes the session even when an assertion or a wait fails.
        try {
            session.peerSends("t1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            // One emoji after the text, for which exactly one EmojiImageSpan is expected below.
            session.peerSends("u1", "MSG_TEXT", new JSONObject().put("emojiName", "hi \uD83D\uDE00").toString());
            // a sticker as the keyboard sends it (its code with the send's session)
            session.peerSends("s1", "MSG_TEXT", new JSONObject().put("msgType", "bigEmojitype").put("emojiName", "Meow")
                    .put("msgData", new JSONObject().put("code", new SessionToken("cats_meow", "1").encode())).toString());
            // A bracketed code inside ordinary text: the span covers only the code, while toString
            // still returns the whole text.
            session.peerSends("e1", "MSG_TEXT", new JSONObject().put("emojiName", "hi [cats_purr]").toString());
            ChatActivity chat = session.openChat();
            RecyclerView list = chat.findViewById(R.id.rvMessage);
            waitFor(() -> list.getAdapter().getItemCount() >= 4);
            assertEquals("hello", textOf(list, session.id("t1")).toString());
            CharSequence smile = textOf(list, session.id("u1"));
            // Text that is not Spanned counts as zero spans, so it fails the same way as a missing
            // span.
            assertEquals(1, smile instanceof Spanned ? ((Spanned) smile).getSpans(0, smile.length(), EmojiImageSpan.class).length : 0);
            waitFor(() -> drawn(textOf(list, session.id("s1")), "[cats_meow]"));
            waitFor(() -> drawn(textOf(list, session.id("e1")), "[cats_purr]"));
            assertEquals("hi [cats_purr]", textOf(list, session.id("e1")).toString());

            chat.<TextView>findViewById(R.id.etContent).setText("bye");
            chat.findViewById(R.id.btnSend).performClick();
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            // The app chooses the sent message's id, so it is read from what the peer received and
            // then used to find the row.
            String sent = session.peerReceivedOf("MSG_TEXT").getString("msgId");
            waitFor(() -> ((ChatAdapter) list.getAdapter()).getData().stream().anyMatch(m -> sent.equals(m.getMsgId())));
            assertEquals("bye", textOf(list, sent).toString());
            // The peer's read receipt carries a JSON array of message ids; the row's state label
            // is then expected to show the read text.
            session.peerSends("r1", "MSG_READ", new JSONArray().put(sent).toString());
            waitFor(() -> "已读".equals(((TextView) rowOf(list, sent).findViewById(R.id.text_view_state)).getText().toString()));

            // kept as a favourite from the row's long-press menu, it reads in the favourites list
            rowOf(list, sent).findViewById(R.id.dtStoreMessageView).performLongClick();
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_poop);
            // Clicks the menu's second entry (position 1) with no view; the toast then confirms
            // the favourite.
            menu.performItemClick(null, 1, 1);
            waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
            CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
            RecyclerView rows = favourites.findViewById(R.id.rvCollect);
            waitFor(() -> rows.getAdapter().getItemCount() > 0);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            DTStoreMessageView text = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_text);
            assertEquals("bye", ((TextView) text.getChildAt(0)).getText().toString());
        } finally {
            StoreApi.addActionListener(null);
            session.close();
        }
    }

    static boolean drawn(CharSequence text, String code) {
        // Returns false for plain text, and false when the code is missing, because indexOf gives
        // -1 and the start check fails whatever the span query returns. For "hi [cats_purr]" and
        // "[cats_purr]" the start is 3 and the range runs from 3 to 14, where exactly one span
        // must overlap.
        if (!(text instanceof Spanned)) return false;
        Spanned spanned = (Spanned) text;
        int start = text.toString().indexOf(code);
        AnimatedDrawableSpan[] spans = spanned.getSpans(start, start + code.length(), AnimatedDrawableSpan.class);
        return start >= 0 && spans.length == 1;
    }

    /** What the message's row shows in its text view (an EmojiTextView). */
    static CharSequence textOf(RecyclerView list, String msgId) {
        DTStoreMessageView view = rowOf(list, msgId).findViewById(R.id.dtStoreMessageView);
        // An invisible message view fails here instead of returning its text; the text sits in the
        // view's first child.
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((TextView) view.getChildAt(0)).getText();
    }

    private static View rowOf(RecyclerView list, String msgId) {
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // If several rows carry the id, the last one wins, because the loop does not stop at the
        // first match.
        int index = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (msgId.equals(adapter.getData().get(i).getMsgId())) index = i;
        }
        list.scrollToPosition(index);
        list.measure(0, 0);
        // Scrolling alone does not bind the row; laying the list out this tall gives it a view
        // holder to return.
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }
}
