/*
 * Uses a ChatSession in which the peer sends a text first, then opens the chat. The association
 * popup's results and window are reached through EventLogger.findLayer and the holder's accessors.
 * After advancing the main looper past the whitelist sync, the test types hello until the popup
 * shows eight results. It taps the first ready sticker and checks that the peer received a
 * webSticker message with that item's guid. Then happy must give no results and no popup. close
 * runs in finally whatever fails.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import app.net.AssociationPopup;
import app.net.EventLogger;
import app.net.ItemView;
import app.net.SearchRequestManager;
import app.net.StickerPopupWindow;
import com.shengns.xmgou.R;
import com.valnezo.sdk.visible.state.Loadable;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typing a word of the whitelist in the chat's input offers its stickers; a picked one is sent. */
@RunWith(RobolectricTestRunner.class)
public class AssociationTest {

    @Test
    public void aWhitelistedWordOffersStickersToSend() throws Exception {
        ChatSession session = new ChatSession();
        try {
            session.peerSends("w1", "MSG_TEXT", new JSONObject().put("emojiName", "hi").toString());
            ChatActivity chat = session.openChat();
            EditText input = chat.findViewById(R.id.etContent);
            AssociationPopup.PopupHolder holder = ((AssociationPopup) EventLogger.findLayer(chat)).popupRefs.getFirst().get();
            SearchRequestManager results = AssociationPopup.PopupHolder.getResults(holder);
            StickerPopupWindow popup = AssociationPopup.PopupHolder.getPopup(holder);

            // the SDK syncs its whitelist at its scheduler's first tick, 6 s after the start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            waitFor(() -> {
                // typed again until the whitelist has come: before, the word finds nothing
                if (results.currentRequest == null && results.items.isEmpty()) input.setText(input.length() == 5 ? "hello " : "hello");
                return popup.isShowing();
            });
            assertEquals(8, results.items.size());
            // the popup's row lays its stickers out on the next frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ItemView first = popup.contentView.adapter.activeItems.getFirst();
            waitFor(() -> first.getLoadable().getState() == Loadable.LoadState.READY);
            String picked = first.getItem().callback.guid;
            float x = first.getCount() + (first.getX() + first.getY()) / 2;
            long now = SystemClock.uptimeMillis();
            // A DOWN and then an UP 50 ms later at the same point, dispatched straight to the
            // popup's content view, make one tap on the first item.
            popup.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
            popup.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
            // Idles a second so the send posted by the tap runs before the test waits for the
            // peer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> session.peerReceivedOf("MSG_TEXT") != null);
            JSONObject body = new JSONObject(session.peerReceivedOf("MSG_TEXT").getString("body"));
            assertEquals("webSticker", body.getString("msgType"));
            assertEquals(picked, body.getJSONObject("msgData").getString("dataId"));
            // The guid's gif-hello- prefix ties the sent sticker to the typed word.
            assertTrue(picked.startsWith("gif-hello-"));
            assertFalse(popup.isShowing());

            // a word the server has GIFs of, but not on the whitelist: nothing is offered
            input.setText("happy");
            // Waits for the search for happy to finish; the idle then runs any UI update it posted
            // before the popup and results are checked.
            waitFor(() -> results.currentRequest == null);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(popup.isShowing());
            assertEquals(0, results.items.size());
        } finally {
            session.close();
        }
    }
}
