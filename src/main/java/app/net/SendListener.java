/*
 * A single-method callback, so a lambda can implement it.
 */
package app.net;

/**
 * The app's receiver of the stickers its user sends from the keyboard.
 */
public interface SendListener {
    void onSend(SendEvent event);
}
