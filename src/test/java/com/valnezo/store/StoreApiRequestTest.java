/*
 * Exercises the SDK's signed store clients against StickerServer. setUp writes the app id and
 * secret from resources into EventLogger's static fields, which the clients read. The send helper
 * and the callbacks turn asynchronous replies into a CompletableFuture, so every test blocks for
 * at most 20 seconds. The first request fetches an open id and token for the client's user, caches
 * the token in the "accessToken" SharedPrefs, and signs the request with it. The remaining tests
 * pin the signature and the token's expiry rules without the network.
 */
package com.valnezo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.net.Dispatcher;
import app.net.EventLogger;
import app.net.ResultListener3;
import app.net.SignedApiClient;
import app.net.User;
import app.net.ValnezoClient;

import com.shengns.xmgou.R;
import com.valnezo.app.AppIdentity;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.standin.StickerServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's signed store requests against its server's stand-in (which App started). */
@RunWith(RobolectricTestRunner.class)
public class StoreApiRequestTest {
    Application app;
    String appId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appId = app.getString(R.string.sticker_app_id);
        // AppIdentity and EventLogger must be set before any client is built, since their state is
        // static.
        AppIdentity.initialize(app);
        EventLogger.instance.context = app;
        EventLogger.appId = appId;
        EventLogger.appSecret = app.getString(R.string.sticker_app_secret);
    }

    /** The user's auth gives an open id, that a token, and the token signs the queued request. */
    @Test
    public void requestWaitsForTheUsersTokenThenReachesTheServerSigned() throws Exception {
        StoreApiRequest api = new StoreApiRequest(client(EventLogger.appSecret));
        String event = "{\"event_title\":\"clickShopTab\"}";
        String reply = send(api, event);

        assertEquals(0, new JSONObject(reply).getInt("error_code"));
        // The server received the body byte for byte, so the event reached it.
        assertTrue(StickerServer.get().events.contains(event));
        SharedPrefs tokens = new SharedPrefs("accessToken", app);
        // A successful request leaves the token cached for later ones.
        assertNotNull(tokens.getString2(StoreApiRequest.CacheKey.TOKEN, null));
        long expiry = tokens.getLong2(StoreApiRequest.CacheKey.EXPIRE_TIME, 0);
        // 7200 s from the server, less the minute the SDK keeps in hand
        long expected = System.currentTimeMillis() + 7200_000L - 60_000L;
        // Allows 10 seconds of slack for the time spent on the request.
        assertTrue(Math.abs(expiry - expected) < 10_000);
        // A second request goes out using the cached token.
        assertEquals(0, new JSONObject(send(api, "{}")).getInt("error_code"));
    }

    /** The other store client gets its own token through the same user's open id, then posts. */
    @Test
    public void signedApiClientFetchesItsTokenAndPosts() throws Exception {
        SignedApiClient api = new SignedApiClient(client(EventLogger.appSecret));
        CompletableFuture<String> result = new CompletableFuture<>();
        api.postWithCallback("/callback/events", new ResultListener3<String>() {
            @Override
            public void onResponse(String response) {
                result.complete(response);
            }

            @Override
            public void onError(int code, String message) {
                result.complete(code + " " + message);
            }
        });
        // onError completes the future with "code message", so an error fails this parse rather
        // than hanging.
        assertEquals(0, new JSONObject(result.get(20, TimeUnit.SECONDS)).getInt("error_code"));
    }

    /** A signature made with the wrong secret is refused, and the waiting request gets the error. */
    @Test
    public void aWrongSignatureIsRefusedAndTheRequestGetsTheError() throws Exception {
        StoreApiRequest api = new StoreApiRequest(client("not-the-secret"));
        String reply = send(api, "{}");
        // The text is built by send's onError from the server's code and message.
        assertEquals("1002 signature mismatch", reply);
    }

    @Test
    public void signatureCoversTheSortedParametersUnderTheApiRoot() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        // Inserted out of order, so the fixed results show that the parameters are sorted before
        // signing.
        params.put("a", "1");
        assertEquals("56196BFDA4FFB1F6B2219A80278D33AC", StoreApiRequest.generateSignature("/p", params));
        assertEquals("34F595E91C86EFBFD60DF1154B926894", ValnezoClient.computeSignature("/p", "s", params));
        // With no parameters the signature is the empty string.
        assertEquals("", StoreApiRequest.generateSignature("/p", null));
    }

    @Test
    public void tokenIsValidOnlyWhileItHasNotExpired() {
        long now = System.currentTimeMillis();
        assertTrue(new StoreApiRequest.AccessToken("o", "t", now + 60_000).isValid());
        // One millisecond in the past already counts as expired.
        assertFalse(new StoreApiRequest.AccessToken("o", "t", now - 1).isValid());
        // A null token is invalid whatever its expiry.
        assertFalse(new StoreApiRequest.AccessToken("o", null, now + 60_000).isValid());
    }

    ValnezoClient client(String secret) {
        ValnezoClient client = new ValnezoClient(new AppIdentity(appId, secret));
        // The open id is fetched for this user id, which StickerServer must know.
        client.setUser(new User("xybuy-10001", "Umbrella", DTGender.MALE, null, null, null, null));
        return client;
    }

    /** Posts an event through the store API; the reply body, or "code message" on an error. */
    static String send(StoreApiRequest api, String body) throws Exception {
        // Both callbacks complete the same future, so a caller always gets a string and never
        // waits on an error.
        CompletableFuture<String> result = new CompletableFuture<>();
        api.sendPost("/callback/events", new HashMap<>(), body.getBytes(StandardCharsets.UTF_8),
                new Dispatcher.BaseHandler<String>(ThreadMode.Current) {
                    @Override
                    public void onSuccess(String data) {
                        result.complete(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        result.complete(code + " " + message);
                    }
                });
        // Throws TimeoutException if neither callback runs within 20 seconds.
        return result.get(20, TimeUnit.SECONDS);
    }
}
