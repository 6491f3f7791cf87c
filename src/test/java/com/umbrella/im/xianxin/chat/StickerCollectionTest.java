/*
 * Tests removing stickers from the keyboard's collection. A chat is opened through ChatSession and
 * two stickers are collected with StoreApi, one after the other. The collection tab then shows
 * both, and its first cell opens a settings dialog with a grid where the newest sticker is picked
 * and deleted. stickersShown counts the filled cells of the keyboard's current page, and find
 * searches the dialog's view tree for a view by type and text. The session is closed in finally,
 * even when an assertion fails.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.DownloadButtonState;
import app.net.EmojiPopupView;
import app.net.PageGridView;
import app.net.ResultCallback2;
import app.net.StoreApi;
import com.shengns.xmgou.R;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The collection's settings page, from the keyboard's collection tab: stickers picked there leave the collection. */
@RunWith(RobolectricTestRunner.class)
public class StickerCollectionTest {

    @Test
    public void pickAndRemoveCollectedStickers() throws Exception {
        ChatSession session = new ChatSession();
        try {
            session.peerSends("m1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            ChatActivity chat = session.openChat();
            chat.findViewById(R.id.btnEmoji).performClick();
            DTStoreKeyboard keyboard = chat.findViewById(R.id.dtStoreKeyboard);
            // Tabs are looked up by number below, so the test waits until the package controller
            // reports that it is initialized.
            waitFor(() -> keyboard.packageController.initialized);
            // two stickers collected, as the store's pages do through the SDK
            AtomicInteger collected = new AtomicInteger();
            // Both onSuccess and onResult add to the counter, so either way of finishing counts;
            // onError leaves it unchanged and the wait keeps polling.
            ResultCallback2 counted = new ResultCallback2() {
                @Override public void onSuccess() { collected.incrementAndGet(); }
                @Override public void onError(int code, String message) { }
                @Override public void onResult(Object result) { collected.incrementAndGet(); }
            };
            StoreApi.loadStickers("cats_meow", counted);
            // Each load is awaited before the next starts, so cats_meow is collected before
            // dogs_woof; the grid later relies on that order, with the newest first.
            waitFor(() -> collected.get() == 1);
            StoreApi.loadStickers("dogs_woof", counted);
            waitFor(() -> collected.get() == 2);

            // Tab number -1 is the collection; its index in tabs comes from tabNumbers, which
            // lists the numbers in the same order as the tabs.
            keyboard.tabBar.tabs.get(keyboard.tabBar.tabNumbers.indexOf(-1)).performClick();
            // Two filled cells; the settings cell carries no payload and is not counted.
            waitFor(() -> stickersShown(keyboard) == 2);
            // the first cell opens the collection's settings
            StickerKeyboardTest.tap(keyboard, 10, 10);
            // The settings page shows as a dialog, so the latest shown dialog is the way to reach
            // it.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The grid and, later, the delete button are found in the dialog window's decor view,
            // not in the chat's views.
            PageGridView grid = find(settings, PageGridView.class);
            waitFor(() -> grid.items.size() == 2);

            // the newest first: the dog is picked and removed, the cat stays
            grid.items.get(0).imageView.performClick();
            assertTrue(grid.items.get(0).isCollected());
            // The delete button is matched by the same text that DownloadButtonState.strings gives
            // it.
            find(settings, TextView.class, DownloadButtonState.strings.deleteButtonText).performClick();
            waitFor(() -> grid.items.size() == 1);
            // Only the cat remains, so the picked item at index 0 was the dog, the sticker
            // collected last.
            assertEquals("cats_meow", grid.items.get(0).item.emoji.getKeyword());
        } finally {
            session.close();
        }
    }

    /** The stickers the keyboard's collection page shows (besides its settings cell). */
    private static int stickersShown(DTStoreKeyboard keyboard) {
        // The keyboard's centre page decides what is counted; a page that is not built yet yields
        // null here.
        com.valnezo.store.result.ListItem shown = EmojiPopupView.getPage(keyboard.contentView.centerPage);
        // Returns -1 rather than 0 when the page is not built or holds something other than a
        // Result2 array, so an unready page cannot be mistaken for an empty collection.
        if (shown == null || shown.data == null || !(shown.data.value instanceof app.net.Result2[])) return -1;
        int count = 0;
        for (app.net.Result2 cell : (app.net.Result2[]) shown.data.value) {
            // Null cells and cells without a payload are skipped.
            if (cell != null && cell.payload != null) count++;
        }
        return count;
    }

    /** The view of this type in the settings page (with this text, if one is given). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, CharSequence... text) {
        // Depth-first, checking the view itself before its children; when a text is given, the
        // view is cast to TextView, so type must be a TextView type in that case.
        if (type.isInstance(view) && (text.length == 0 || ((TextView) view).getText().toString().equals(text[0].toString()))) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Null when nothing in this subtree matches; the callers dereference the result directly,
        // so a miss shows up as a NullPointerException.
        return null;
    }
}
