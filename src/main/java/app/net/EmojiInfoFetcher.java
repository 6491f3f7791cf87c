/*
 * Sends one request for the code through StoreHub's client and adapts its string callback to the
 * listener. A body goes into a DataResponse with an inline parser, and an error passes its code
 * and message straight on.
 */
package app.net;

import org.json.JSONObject;

/**
 * Fetches one emoji of the store by its code, through the store's signed client; the reply
 * reaches the handler parsed.
 */
public class EmojiInfoFetcher {
    public void fetch(final String emojiCode, final BaseResponseListener<EmojiData> handler) {
        // The code is appended to the path as given, with no URL encoding.
        StoreHub.withApiClient(client -> client.postWithCallback("/emoji/" + emojiCode,
                new ResultListener3<String>() {
                    @Override
                    public void onResponse(String body) {
                        handler.onSuccess(new DataResponse<>(body, new JsonParser3<EmojiData>() {
                            @Override
                            public EmojiData parse(JSONObject json, String key) {
                                // optJSONObject gives null for a missing key or a value that is
                                // not an object, and then no EmojiData is made.
                                JSONObject data = json.optJSONObject(key);
                                return data == null ? null : new EmojiData(data);
                            }
                        }));
                    }

                    @Override
                    public void onError(int code, String message) {
                        handler.onError(code, message);
                    }
                }));
    }
}
