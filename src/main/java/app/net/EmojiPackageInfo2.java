/*
 * Wraps a stored EmojiPackage and copies its guid, name and cover into final fields when it is
 * built. Each emoji is wrapped as an EmojiData. The one-argument constructor uses the package's
 * own emoji list. The two-argument one lets a caller pass some other list.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

/**
 * A package on the user's keyboard: the stored package and its emojis, 8 to a keyboard column.
 */
public class EmojiPackageInfo2 {
    public final EmojiPackage emojiPackage;
    public final String guid;
    public final String name;
    public final String coverUrl;
    /** Null when the package came without its emojis. */
    public final EmojiData[] emojis;

    /** The package with the emojis it holds itself. */
    public EmojiPackageInfo2(EmojiPackage emojiPackage) {
        this(emojiPackage, emojiPackage.getEmojis());
    }

    public EmojiPackageInfo2(EmojiPackage emojiPackage, List<Emoji> emojis) {
        this.emojiPackage = emojiPackage;
        // The values are copied once, so if the package object changes later, these fields do not
        // follow.
        this.guid = emojiPackage.getGuid();
        this.name = emojiPackage.getName();
        this.coverUrl = emojiPackage.getCover();
        // A null list leaves emojis null rather than empty, so readers must check for null. An
        // empty list gives a zero-length array.
        if (emojis != null) {
            this.emojis = new EmojiData[emojis.size()];
            for (int i = 0; i < this.emojis.length; i++) {
                this.emojis[i] = new EmojiData(emojis.get(i));
            }
        } else {
            this.emojis = null;
        }
    }

    public EmojiPackage getEmojiPackage() {
        return emojiPackage;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }
}
