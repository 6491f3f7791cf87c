/*
 * onResult gets true when the queried item is already collected.
 */
package app.net;

/**
 * Told whether an item is in the user's collection (CollectionManager.queryItemCallback), or the
 * error.
 */
public interface StickerListCallback extends AdRequest {
    void onResult(boolean collected);
}
