/*
 * A single-method interface: the implementation chooses the drawable, and null keeps the SDK's
 * default.
 */
package app.net;

import android.graphics.drawable.Drawable;

/**
 * What the app gives the emoji SDK for its chat view (EmojiManager.setKeywordManager): the icon
 * shown for a sticker that has none, or null for the SDK's own.
 */
public interface KeywordManager {
    Drawable getChatIcon();
}
