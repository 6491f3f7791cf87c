/*
 * Only the content's hash is passed, with no drawable and no frame.
 */
package app.net;

/**
 * Told when the emoji drawables of one content (named by its hash) have a new frame or image to
 * show.
 */
public interface EmojiListener {
    void onEmojiLoaded(String contentHash);
}
