/*
 * Posts to /new/emoji/count with the client the store hands over and forwards the outcome to the
 * handler. On success, the body is wrapped with an EmojiCountParser in a DataResponse. On failure,
 * the code and message pass on unchanged.
 */
package app.net;

/**
 * Asks the store how many packages are new and the time of the newest (its "newEmojiCount" and
 * "newEmojiCountTimestamp"), through the store's signed client; the keyboard marks its store
 * button while that time is not the one the user last saw. The reply reaches the handler parsed.
 */
public class GroupLoader {
    public void load(final BaseResponseListener<StatusInfo> handler) {
        StoreHub.withApiClient(client -> client.postWithCallback("/new/emoji/count",
                new ResultListener3<String>() {
                    @Override
                    public void onResponse(String body) {
                        handler.onSuccess(new DataResponse<>(body, new EmojiCountParser()));
                    }

                    @Override
                    public void onError(int code, String message) {
                        handler.onError(code, message);
                    }
                }));
    }
}
