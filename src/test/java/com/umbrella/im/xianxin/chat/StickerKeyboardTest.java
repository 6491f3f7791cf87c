/*
 * Drives the chat's sticker keyboard with real touch events. After opening a chat it waits for the
 * four built-in tabs and downloads the recommended package. It then taps two stickers of the
 * default package and checks that the peer got two bigEmojitype bodies with the expected codes.
 * Next it taps a unicode emoji and sends it, and it checks that an emoji tapped over a backwards
 * selection replaces that selection. The static helpers here are shared by the other sticker
 * tests; tap first lets the page's slide animation finish, then sends a short down and up at a
 * point on the page.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.net.EmojiPopupView;
import app.net.KeyboardStorePanel;
import app.net.SessionToken;
import com.shengns.xmgou.R;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The chat's sticker keyboard: its tabs, a package downloaded from its recommend tab, and what its taps send. */
@RunWith(RobolectricTestRunner.class)
public class StickerKeyboardTest {

    @Test
    public void downloadAPackageAndSendItsStickersAndAnEmoji() throws Exception {
        // the device has room for a package (Robolectric's disk reports none free)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ChatSession session = new ChatSession();
        try {
            session.peerSends("m1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            ChatActivity chat = session.openChat();
            DTStoreKeyboard keyboard = keyboard(chat);
            KeyboardStorePanel panel = keyboard.packageController;
            // recommend, unicode emoji, the collection and the SDK's default package; none downloaded yet
            waitFor(() -> panel.initialized && keyboard.tabBar.tabNumbers.equals(List.of(-3, -2, -1, 0)));

            tab(keyboard, -3);
            waitFor(() -> shown(keyboard) != null && shown(keyboard).item != null);
            View download = ((app.net.RecommendView) page(keyboard).getChildAt(0)).downloadButton;
            tap(keyboard, (download.getLeft() + download.getRight()) / 2f, (download.getTop() + download.getBottom()) / 2f);
            // The downloaded package gets tab number 1, after the default package's 0.
            waitFor(() -> keyboard.tabBar.tabNumbers.contains(1));

            tab(keyboard, 0);
            waitFor(() -> shown(keyboard) != null && shown(keyboard).emojis != null);
            // The page size is read once; all taps below are fractions of it, so they hit the same
            // cells whatever the laid-out size.
            float w = page(keyboard).getWidth(), h = page(keyboard).getHeight();
            // x = w/8 and 3w/8 are the centres of the page's first two quarters, and y = h/4 is
            // the centre of its top half; on an 800-wide page these are x = 100 and x = 300, and
            // they should send cats_meow and then cats_purr.
            tap(keyboard, w / 8, h / 4);
            tap(keyboard, w * 3 / 8, h / 4);
            waitFor(() -> stickers(session).size() == 2);
            List<String> codes = new java.util.ArrayList<>();
            // stickers() keeps only bodies with msgData, so the earlier hello and any plain text
            // are left out.
            for (JSONObject body : stickers(session)) {
                assertEquals(body.toString(), "bigEmojitype", body.getString("msgType"));
                // The code is decoded with SessionToken.parse and only its token is compared, not
                // the rest of the code.
                codes.add(SessionToken.parse(body.getJSONObject("msgData").getString("code")).token);
            }
            assertEquals(List.of("cats_meow", "cats_purr"), codes);

            tab(keyboard, -2);
            waitFor(() -> shown(keyboard) != null && shown(keyboard).texts != null);
            // A tap near the top left of the emoji page; the same point is tapped again below, so
            // both taps insert the same emoji.
            tap(keyboard, w / 14, h / 6);
            EditText input = chat.findViewById(R.id.etContent);
            waitFor(() -> input.length() > 0);
            String emoji = input.getText().toString();
            // Exactly one code point above U+2000: a single emoji, which may be a surrogate pair,
            // and never plain ASCII or a bracketed code.
            assertTrue(emoji, emoji.codePointCount(0, emoji.length()) == 1 && emoji.codePointAt(0) > 0x2000);
            chat.findViewById(R.id.btnSend).performClick();
            // The peer's copy carries the emoji inside its body string.
            waitFor(() -> session.peerReceived.stream().anyMatch(m -> m.optString("body").contains(emoji)));

            // an emoji put over a selection made backwards replaces it
            input.setText("abcdef");
            // Anchor 4 and focus 1 select "bcd" backwards; the inserted emoji must replace
            // positions 1 to 4 and give "a" + emoji + "ef".
            android.text.Selection.setSelection(input.getText(), 4, 1);
            tap(keyboard, w / 14, h / 6);
            waitFor(() -> input.getText().toString().equals("a" + emoji + "ef"));
        } finally {
            session.close();
        }
    }

    /** The bodies of the stickers the peer received. */
    private static List<JSONObject> stickers(ChatSession session) {
        List<JSONObject> bodies = new java.util.ArrayList<>();
        for (JSONObject message : session.peerReceived) {
            try {
                // A missing body parses as "{}" and is skipped, and a body that is not JSON throws
                // and is caught, so only structured sticker bodies are returned.
                JSONObject body = new JSONObject(message.optString("body", "{}"));
                if (body.has("msgData")) bodies.add(body);
            } catch (org.json.JSONException e) {
                // not a JSON body
            }
        }
        return bodies;
    }

    /** The chat's sticker keyboard, shown by its emoji button. */
    static DTStoreKeyboard keyboard(ChatActivity chat) {
        // The keyboard view is looked up after the click that shows it.
        chat.findViewById(R.id.btnEmoji).performClick();
        return chat.findViewById(R.id.dtStoreKeyboard);
    }

    static EmojiPopupView page(DTStoreKeyboard keyboard) {
        return keyboard.contentView.centerPage;
    }

    /** What the keyboard's page shows: a recommended package, stickers or unicode emojis. */
    static com.valnezo.store.result.ListItem shown(DTStoreKeyboard keyboard) {
        // Null until the page has content; callers check that before reading its fields.
        return EmojiPopupView.getPage(page(keyboard));
    }

    /** A tap on the keyboard's tab of this number. */
    static void tab(DTStoreKeyboard keyboard, int number) {
        // indexOf returns -1 for an absent number and get(-1) throws, so the tab must already
        // exist when this is called.
        keyboard.tabBar.tabs.get(keyboard.tabBar.tabNumbers.indexOf(number)).performClick();
    }

    /** A finger's tap on the keyboard's page at (x, y). */
    static void tap(DTStoreKeyboard keyboard, float x, float y) {
        // the pages' slide to the tab picked runs on the clock: let it end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // x is relative to the page and is shifted by the page's left edge inside contentView; y
        // is used as it is.
        float left = page(keyboard).getLeft();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a short tap rather than a long press or a
        // swipe; both events go to contentView.
        keyboard.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + x, y, 0));
        keyboard.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, left + x, y, 0));
        waitFor(() -> true);
    }
}
