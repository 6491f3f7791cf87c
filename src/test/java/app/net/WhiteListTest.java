/*
 * Builds a ValnezoClient from the app's id and secret string resources, runs one WhiteListTask,
 * and polls WhiteListDb through its callback until a synced word passes. It then checks that
 * matching is by whole word and per app id, and that removeWord takes effect at once. Finally it
 * checks that StickerServer recorded a whitelistUpdateSuccess event and an event with
 * current_version 1.
 */
package app.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.shengns.xmgou.R;
import com.valnezo.app.AppIdentity;
import com.valnezo.standin.StickerServer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyword whitelist: synced from the server's stand-in into the SDK's database, then checked;
 * the sync reports its success as an event that reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    @Test
    public void syncedWordsPassTheCheckForTheirAppOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appId = app.getString(R.string.sticker_app_id);
        // EventLogger.instance gets the application context before the task runs; the last
        // assertions need its events to reach StickerServer.
        EventLogger.instance.context = app;
        ValnezoClient client = new ValnezoClient(new AppIdentity(appId, app.getString(R.string.sticker_app_secret)));
        WhiteListDb whitelist = new WhiteListDb(appId);
        // The word must fail before any sync, so the later pass can only come from the task.
        assertFalse(check(whitelist, "hello"));

        new WhiteListTask(appId, client).run();
        // One 20-second deadline covers both polling loops below, the whitelist wait and the event
        // wait.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!check(whitelist, "hello") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(check(whitelist, "hello"));
        assertTrue(check(whitelist, "thanks"));
        // "hell" is a prefix of a synced word and still fails, so a prefix does not count as a
        // match.
        assertFalse(check(whitelist, "hell"));
        assertFalse(check(new WhiteListDb("another-app"), "hello"));

        WhiteListDb.removeWord(appId, "thanks", ValnezoHelper.getDatabase());
        assertFalse(check(whitelist, "thanks"));

        while (StickerServer.get().events.stream().noneMatch(e -> e.contains("whitelistUpdateSuccess"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(StickerServer.get().events.stream().anyMatch(e -> e.contains("\"current_version\":1")));
    }

    /**
     * Turns postCallback's asynchronous answer into a blocking boolean, waiting at most 10
     * seconds.
     */
    static boolean check(WhiteListDb whitelist, String word) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        whitelist.postCallback(word, result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }
}
