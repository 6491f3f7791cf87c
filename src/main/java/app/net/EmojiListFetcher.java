/*
 * Follows the same shape as the single-emoji lookup, but for a package path. The guid is appended
 * to the path as given, a body is parsed by JsonModelParser into a DataResponse for the listener,
 * and an error passes through unchanged.
 */
package app.net;

/**
 * Fetches one package of the store with its emojis, through the store's signed client; the reply
 * reaches the handler parsed.
 */
public class EmojiListFetcher {
    public void fetch(final String packageGuid, final BaseResponseListener<EmoticonPack> handler) {
        StoreHub.withApiClient(client -> client.postWithCallback("/package/" + packageGuid,
                new ResultListener3<String>() {
                    @Override
                    public void onResponse(String body) {
                        handler.onSuccess(new DataResponse<>(body, new JsonModelParser()));
                    }

                    @Override
                    public void onError(int code, String message) {
                        handler.onError(code, message);
                    }
                }));
    }
}
