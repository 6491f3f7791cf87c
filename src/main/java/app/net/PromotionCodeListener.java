/*
 * onError gets either the request's own code and message, or 500 for a reply that could not be
 * read.
 */
package app.net;

/**
 * Told the promotion of one code (PromotionClient.fetchPromotionCode): the reply, from the disk
 * cache or the server, or the failure.
 */
public interface PromotionCodeListener {
    void onResult(JsonResponse response);

    void onError(int code, String message);
}
