/*
 * Holds a sticker sent by URL; plain setters write is_animated and the webEmoji flag inherited
 * from Emoji.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A web sticker (one sent by its URL, not from a downloaded package): an emoji with its
 * animated flag.
 */
public class WebEmoji extends Emoji {
    public boolean is_animated;

    public void setIs_animated(boolean is_animated) {
        this.is_animated = is_animated;
    }

    public void setWebEmoji(boolean webEmoji) {
        this.webEmoji = webEmoji;
    }
}
