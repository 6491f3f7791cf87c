package com.umbrella.im.xianxin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.shengns.xmgou.R;
import com.umbrella.im.standin.StandInServer;
import com.umbrella.im.xianxin.Logins;
import com.umbrella.im.xianxin.Waits;
import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.standin.StickerServer;
import com.valnezo.store.StoreApiRequest;
import com.valnezo.store.data.CollectionManager;

import app.net.BaseListener;
import app.net.EmojiItem;
import app.net.EmojiManager;
import app.net.EmojiManager2;
import app.net.EmojiPackageInfo;
import app.net.EmojiPackageInfo2;
import app.net.EmojiRepository;
import app.net.EmojiStorage;
import app.net.EmoticonCategory;
import app.net.LoadCallback;
import app.net.PromotionClient;
import app.net.ResultCallback2;
import app.net.ResultListener4;
import app.net.StoreApi;
import app.net.StoreHub;
import app.net.TokenRefreshTask;
import app.net.ValnezoClient;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The sticker SDK's core after the app's login: its session, packages, collection, events and errors. */
@RunWith(RobolectricTestRunner.class)
public class StickerCoreTest {

    /** Logs the app's user in and loads the recommended packages, the SDK's first call after it. */
    static EmoticonCategory loginAndRecommend() {
        Logins.login(StandInServer.PHONE);
        // The recommendation is delivered by callback, so an AtomicReference carries it back to
        // the test thread and its null value means not yet arrived.
        AtomicReference<EmoticonCategory> recommended = new AtomicReference<>();
        // The second argument of fetchRecommendation is null, and only the first value of the
        // callback is kept.
        StoreHub.withViewHelper(m -> m.fetchRecommendation((r, preload) -> recommended.set(r), null));
        Waits.waitFor(() -> recommended.get() != null);
        return recommended.get();
    }

    @Test
    public void afterLoginTheSdkHoldsItsOpenIdTokenAndConfig() {
        Application app = RuntimeEnvironment.getApplication();
        loginAndRecommend();
        String openId = SharedPrefs.create(app).getString2(SharedPrefs.PrefKey.OPEN_ID, null);
        assertEquals("xybuy-10001", StickerServer.get().userByOpenId.get(openId).get("third_key"));
        assertNotNull(new SharedPrefs("accessToken", app).getString2(StoreApiRequest.CacheKey.TOKEN, null));
        // The SDK's scheduler fetches the config at its first tick, six seconds after the start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        Waits.waitFor(() -> PromotionClient.getConfig() != null);
        assertEquals(60000L, PromotionClient.getConfig().logUploadInterval);
    }

    @Test
    public void twoPackagesDownloadIntoTheDatabaseAndFilesAndAreFoundAgain() {
        EmoticonCategory recommended = loginAndRecommend();
        assertEquals(2, recommended.packages.length);
        // Each download is started without waiting for the previous one, so the two packages can
        // download concurrently.
        for (EmojiPackageInfo info : recommended.packages) EmojiManager2.getInstance().startDownload(info);
        // downloaded requires both database rows and both image files per emoji, so the wait ends
        // only when each package is complete.
        Waits.waitFor(() -> downloaded("pkg_cats") && downloaded("pkg_birds"));
        assertEquals(3, EmojiRepository.getInstance().findEmojisByPackage("pkg_cats").size());
        assertEquals(1700000000000L, EmojiRepository.getInstance().findPackagesByGuid("pkg_cats").get(0).getCreatetime().getTime());

        // A second start reads the stored emojis back; asking for them fetches nothing.
        int fetches = StickerServer.get().fetches.values().stream().mapToInt(Integer::intValue).sum();
        // Clearing the singleton makes getInstance build a fresh manager, which must load the
        // emojis back from storage instead of holding them in memory.
        EmojiManager.instance = null;
        EmojiManager.getInstance().init(RuntimeEnvironment.getApplication(), "", "");
        // The map is filled asynchronously after init, so the test waits for one of the stored
        // codes to appear in it.
        Waits.waitFor(() -> EmojiManager.getInstance().emojiMap.containsKey("birds_fly"));
        AtomicReference<List<Emoji>> found = new AtomicReference<>();
        EmojiManager.getInstance().downloadPackages(List.of("cats_meow", "birds_fly"), new app.net.EmojiListCallback() {
            @Override
            public void onSuccess(List<Emoji> emojis) {
                found.set(emojis);
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        Waits.waitFor(() -> found.get() != null);
        // The second result is birds_fly's emoji, so the results follow the order of the requested
        // codes.
        assertEquals("Fly", found.get().get(1).getEmoText());
        // An unchanged fetch total proves the emojis came from storage and no file was downloaded
        // again.
        assertEquals(fetches, StickerServer.get().fetches.values().stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    public void aCollectedStickerMovesToTheTopAndADeletedOneIsGone() {
        loginAndRecommend();
        String openId = SharedPrefs.create(RuntimeEnvironment.getApplication()).getString2(SharedPrefs.PrefKey.OPEN_ID, null);
        // done returns 0 when the collection call succeeds, so each of these adds a sticker to the
        // user's collection.
        assertEquals(0, done(c -> StoreApi.loadStickers("cats_meow", c)));
        assertEquals(0, done(c -> StoreApi.loadStickers("dogs_woof", c)));
        assertEquals(0, done(c -> StoreApi.loadStickers("birds_fly", c)));
        // The newest sticker collected comes first, so three adds in the order cats, dogs, birds
        // read back reversed.
        assertEquals(List.of("birds_fly", "dogs_woof", "cats_meow"), codes(StickerServer.get().store.collections.get(openId)).subList(0, 3));

        // Calling searchStickers on a sticker already collected moves it to the top, as the order
        // checked below shows.
        assertEquals(0, done(c -> StoreApi.searchStickers("cats_meow", c)));
        // queryItemsBatch with dogs_woof takes that sticker out of the collection, which the next
        // checks confirm.
        assertEquals(0, done(c -> StoreHub.getDataStoreInstance().queryItemsBatch(
                List.of(new Pair<>(CollectionManager.ItemType.STICKER, "dogs_woof")), c)));
        List<String> kept = codes(StickerServer.get().store.collections.get(openId));
        assertEquals(List.of("cats_meow", "birds_fly"), kept.subList(0, 2));
        assertFalse(kept.contains("dogs_woof"));
        // The SDK's own list follows the server's order.
        List<String> local = new ArrayList<>();
        // The SDK's local collection is read by each item's keyword, which must equal the server's
        // codes one for one.
        for (EmojiItem item : StoreHub.getDataStoreInstance().collection) local.add(item.emoji.getKeyword());
        assertEquals(kept, local);
        // Deleting a sticker no longer collected is refused and reaches the caller's error path.
        assertEquals(500, done(c -> StoreHub.getDataStoreInstance().queryItemsBatch(
                List.of(new Pair<>(CollectionManager.ItemType.STICKER, "dogs_woof")), c)));
    }

    @Test
    public void aStoreEventReachesTheServer() {
        loginAndRecommend();
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId("pkg_birds");
        // The event is only queued locally here; nothing is sent until the scheduler's next tick.
        StoreHub.queueEvent("downloadRecommendPackage", param);
        // The stored events go up at the scheduler's next tick.
        Waits.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
            return StickerServer.get().events.stream().anyMatch(e -> e.contains("downloadRecommendPackage") && e.contains("pkg_birds"));
        });
    }

    @Test
    public void aWronglySignedRequestIsRefusedAndReachesTheCallersErrorPath() {
        loginAndRecommend();
        Application app = RuntimeEnvironment.getApplication();
        String appId = app.getString(R.string.sticker_app_id);
        // The server now holds another secret for the app, so the SDK's signature no longer matches.
        StickerServer.start(appId, "another-secret");
        try {
            // Logging in again makes the app start its session against the restarted server.
            Logins.login(StandInServer.PHONE);
            assertEquals(1002, done(c -> StoreApi.loadStickers("birds_tweet", c)));
        } finally {
            StickerServer.start(appId, app.getString(R.string.sticker_app_secret));
        }
        // With the right secret back, the same call succeeds again.
        assertEquals(0, done(c -> StoreApi.loadStickers("birds_tweet", c)));

        // A token the server no longer takes is refused too, and the caller gets the refusal.
        StickerServer.get().tokens.clear();
        AtomicReference<Object> refused = batch("pkg_unknown");
        Waits.waitFor(() -> refused.get() != null);
        assertEquals(1004, refused.get());
    }

    @Test
    public void aCachedTokenServesUntilItsExpiryAndIsThenRefreshed() {
        Application app = RuntimeEnvironment.getApplication();
        loginAndRecommend();
        SharedPrefs prefs = new SharedPrefs("accessToken", app);
        String first = prefs.getString2(StoreApiRequest.CacheKey.TOKEN, null);
        ValnezoClient.OpenIdKey openId = new ValnezoClient.OpenIdKey(SharedPrefs.create(app).getString2(SharedPrefs.PrefKey.OPEN_ID, null));
        // Right after login, the token task hands back the cached token unchanged, without
        // refreshing it.
        assertEquals(first, token(openId).accessToken);

        // Setting the stored expiry one millisecond in the past makes the cached token count as
        // expired.
        prefs.setLong(StoreApiRequest.CacheKey.EXPIRE_TIME, System.currentTimeMillis() - 1);
        StoreApiRequest.AccessToken refreshed = token(openId);
        assertNotEquals(first, refreshed.accessToken);
        // The refreshed token is also written back to the cache under the same key.
        assertEquals(refreshed.accessToken, prefs.getString2(StoreApiRequest.CacheKey.TOKEN, null));
        // Two hours from the server, kept one minute less.
        long left = refreshed.expireTime - System.currentTimeMillis();
        // Two hours is 7,200,000 ms, and one minute less is 7,140,000 ms; the lower bound of
        // 7,130,000 leaves 10 s for the time the call took.
        assertTrue(left > 7_130_000 && left <= 7_140_000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPackageWithAFileMissingIsNotStored() {
        loginAndRecommend();
        // batch first returns the package map, which holds the EmojiPackageInfo2 used for the
        // download below.
        AtomicReference<Object> batch = batch("pkg_dogs");
        Waits.waitFor(() -> batch.get() != null);
        // The removed bytes are kept so the finally block can put the file back for later tests.
        byte[] missing = StickerServer.get().files.remove("/emoji/dogs_sit.gif");
        try {
            EmojiManager2.getInstance().downloadPackage(((Map<?, EmojiPackageInfo2>) batch.get()).get("pkg_dogs").getEmojiPackage());
            // Right after downloadPackage returns, the state reads "downloading", because the
            // download itself continues asynchronously.
            assertEquals("downloading", EmojiStorage.getInstance().getPackageDownState("pkg_dogs"));
            // The state string is spelled "nomal" exactly as the SDK stores it; the package
            // returns to it once the download fails.
            Waits.waitFor(() -> "nomal".equals(EmojiStorage.getInstance().getPackageDownState("pkg_dogs")));
            // The failed package's emojis stay in the database as listed, without files.
            assertEquals(3, EmojiRepository.getInstance().findEmojisByPackage("pkg_dogs").size());
            // The package's rows exist but its files are not all present, so downloaded is false.
            assertFalse(downloaded("pkg_dogs"));
        } finally {
            StickerServer.get().files.put("/emoji/dogs_sit.gif", missing);
        }
    }

    /** Asks the SDK for packages it lacks: the map of packages it then holds, or the error's code. */
    static AtomicReference<Object> batch(String guid) {
        // The reference ends up holding either the HashMap of packages or an Integer error code,
        // and callers cast it according to the case they expect.
        AtomicReference<Object> result = new AtomicReference<>();
        StoreHub.withViewHelper(m -> m.loadMissingPackages(List.of(guid), new LoadCallback<HashMap<String, EmojiPackageInfo2>>() {
            @Override
            public void onSuccess(HashMap<String, EmojiPackageInfo2> packages) {
                result.set(packages);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code);
            }
        }));
        return result;
    }

    /** The token the SDK's token task hands on for this open id. */
    static StoreApiRequest.AccessToken token(ValnezoClient.OpenIdKey openId) {
        // The future completes normally with the session, or exceptionally with an AssertionError
        // carrying the code and message, which join then rethrows wrapped in a
        // CompletionException.
        CompletableFuture<BaseListener> result = new CompletableFuture<>();
        ResultListener4 listener = new ResultListener4() {
            @Override
            public void onResult(BaseListener session) {
                result.complete(session);
            }

            @Override
            public void onError(int code, String message) {
                result.completeExceptionally(new AssertionError(code + " " + message));
            }
        };
        // The same listener goes both to the task's constructor and to handleRequest, so whichever
        // path answers completes the future.
        new TokenRefreshTask(StoreHub.apiClient, listener).handleRequest(openId, listener);
        Waits.waitFor(result::isDone);
        // The session handed on is cast to AccessToken; another type would fail here with a
        // ClassCastException.
        return (StoreApiRequest.AccessToken) result.join();
    }

    /** Runs a collection call and waits for its end: 0 on success, else the error's code. */
    static int done(Consumer<ResultCallback2<Object>> call) {
        // Integer.MIN_VALUE marks "no answer yet", since 0 means success and every other value is
        // a reported error code.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        call.accept(new ResultCallback2<Object>() {
            @Override
            public void onSuccess() {
                // Both success callbacks set 0, so calls that report through onSuccess and calls
                // that report through onResult look the same to the test.
                code.set(0);
            }

            @Override
            public void onError(int c, String message) {
                code.set(c);
            }

            @Override
            public void onResult(Object result) {
                code.set(0);
            }
        });
        Waits.waitFor(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }

    static List<String> codes(List<Map<String, Object>> collection) {
        List<String> codes = new ArrayList<>();
        // Each collection item is a map whose "emoji" entry is itself a map holding the sticker's
        // "code", read in the server's order.
        for (Map<String, Object> item : collection) codes.add((String) ((Map<?, ?>) item.get("emoji")).get("code"));
        return codes;
    }

    /** Each emoji of the package is in the database with both its files on disk. */
    static boolean downloaded(String guid) {
        List<Emoji> emojis = EmojiRepository.getInstance().findEmojisByPackage(guid);
        // A package with no emoji rows counts as not downloaded, so a package not yet stored never
        // passes the wait.
        if (emojis.isEmpty()) return false;
        for (Emoji emoji : emojis) {
            // A null image path, or a missing image or thumbnail file, marks the package as
            // incomplete.
            if (emoji.getPathofImage() == null || !new File(emoji.getPathofImage()).isFile()
                    || !new File(emoji.getPathofThumb()).isFile()) return false;
        }
        return true;
    }
}
