/*
 * Fills EmojiManager.emojiMap from EmojiRepository, keyed by each emoji's code.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.HashMap;

/**
 * Reads the stored emojis into the manager's map by code, off the main thread; unless forced, a
 * map already filled is kept.
 */
public class LoadRunnable implements Runnable {
    public final EmojiManager manager;
    public final boolean force;

    public LoadRunnable(EmojiManager manager, boolean force) {
        this.manager = manager;
        this.force = force;
    }

    @Override
    public void run() {
        // Without force, a non-empty map counts as loaded already, and the repository is not read.
        if (!force && !manager.emojiMap.isEmpty()) {
            return;
        }
        // The new map is filled before it replaces the field, so emojiMap is never handed over
        // half-built; for duplicate codes the later emoji wins.
        HashMap<String, Emoji> map = new HashMap<>();
        for (Emoji emoji : EmojiRepository.getInstance().findAllEmojis()) {
            map.put(emoji.getEmoCode(), emoji);
        }
        manager.emojiMap = map;
    }
}
