/*
 * Tests that downloaded sticker packages keep their order in every new keyboard. Two packages are
 * downloaded in turn from the recommend tab, and the test checks StoreHub's list of shown ids and
 * the open keyboard's package tabs. The chat is then reopened twice: once as it is, and once after
 * clearing StoreHub's viewHelperLazy so that the order has to be read back from storage. Each new
 * keyboard must show the same tabs. The keyboard, page, tab and tap helpers come from
 * StickerKeyboardTest, and packageTabs reads the icons of the package tabs in order.
 */
package com.umbrella.im.xianxin.chat;

import static com.umbrella.im.xianxin.chat.ChatSession.waitFor;
import static com.umbrella.im.xianxin.chat.StickerKeyboardTest.keyboard;
import static com.umbrella.im.xianxin.chat.StickerKeyboardTest.page;
import static com.umbrella.im.xianxin.chat.StickerKeyboardTest.shown;
import static com.umbrella.im.xianxin.chat.StickerKeyboardTest.tab;
import static com.umbrella.im.xianxin.chat.StickerKeyboardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import app.net.StoreHub;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The sticker keyboard's package tabs in every new keyboard; a class of its own, since the SDK's
 * packages (its package manager and database) stay in the process from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerKeyboardOrderTest {

    @Test
    public void downloadedPackagesShowInEachNewKeyboardInTheirStoredOrder() throws Exception {
        // Registers 1 << 20 = 1,048,576 blocks in total and 1 << 18 = 262,144 free and available
        // for the data directory, so the SDK sees room for the downloads.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ChatSession session = new ChatSession();
        try {
            session.peerSends("m1", "MSG_TEXT", new JSONObject().put("emojiName", "hello").toString());
            DTStoreKeyboard keyboard = keyboard(session.openChat());
            // Cats, then Birds from the recommend tab: "my packages" keeps the newest first, then the default package
            for (String guid : List.of("pkg_cats", "pkg_birds")) {
                // Each round goes back to the recommend tab (-3) and waits until it shows the
                // package with this guid, so the second round downloads birds rather than tapping
                // cats again.
                tab(keyboard, -3);
                waitFor(() -> shown(keyboard) != null && shown(keyboard).item != null && guid.equals(shown(keyboard).item.guid));
                View download = ((app.net.RecommendView) page(keyboard).getChildAt(0)).downloadButton;
                // Taps the centre of the download button in the page's own coordinates; tap adds
                // the page's left offset.
                tap(keyboard, (download.getLeft() + download.getRight()) / 2f, (download.getTop() + download.getBottom()) / 2f);
                // A package counts as downloaded once StoreHub lists its guid among the showing
                // ids.
                waitFor(() -> StoreHub.getInstance().viewHelperLazy.showingIds.contains(guid));
            }
            // Newest first: birds, downloaded after cats, comes before it, and the default package
            // stays last.
            assertEquals(List.of("pkg_birds", "pkg_cats", "bqmm_default"), StoreHub.getInstance().viewHelperLazy.showingIds);
            // The tabs can appear later than the id list, so the check waits for three package
            // tabs.
            waitFor(() -> packageTabs(keyboard).size() == 3);
            List<String> tabs = packageTabs(keyboard);
            // the open keyboard's tabs (by their chat icons): Birds, Cats and the default package
            assertTrue(tabs.toString(), tabs.get(0).endsWith("/pkg_birds/icon.gif") && tabs.get(1).endsWith("/pkg_cats/icon.gif"));

            // after leaving the chat and opening it again from its row, and after a new start (the order read back from storage)
            DTStoreKeyboard reopened = keyboard(session.openChat());
            // Comparing with the first keyboard's list checks both the order and the count.
            waitFor(() -> reopened.packageController.initialized && packageTabs(reopened).equals(tabs));
            // Clearing the cached helper means the next keyboard has to rebuild it, so the order
            // has to come from what was stored.
            StoreHub.getInstance().viewHelperLazy = null;
            DTStoreKeyboard restarted = keyboard(session.openChat());
            waitFor(() -> restarted.packageController.initialized && packageTabs(restarted).equals(tabs));
        } finally {
            session.close();
        }
    }

    /** The chat icons of the keyboard's package tabs, in their order. */
    private static List<String> packageTabs(DTStoreKeyboard keyboard) {
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < keyboard.tabBar.tabs.size(); i++) {
            // Tab numbers below zero are the built-in recommend, emoji and collection tabs; only
            // numbers from zero up are packages, starting with the default package at 0.
            if (keyboard.tabBar.tabNumbers.get(i) >= 0) icons.add(keyboard.tabBar.tabs.get(i).iconName);
        }
        return icons;
    }
}
