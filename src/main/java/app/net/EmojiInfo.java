/*
 * Holds one emoji's display data: its type, a drawable resource id, an icon path, a context string
 * and an extra string.
 */
package app.net;

import androidx.annotation.DrawableRes;

public class EmojiInfo {
    public int id;

    public static final int TYPE_STATIC = 0;
    public static final int TYPE_ANIMATED = 1;
    public static final int TYPE_ANIMATED_VIDEO = 2;
    /**
     * Holds one of TYPE_STATIC, TYPE_ANIMATED or TYPE_ANIMATED_VIDEO.
     */
    public int emojiType; // 类型：0基础静态；1:gif,2:video

    @DrawableRes
    public int iconRes = -1;

    public String iconPath;

    public String context;

    public String extra;

    public int getEmojiType() {
        return emojiType;
    }
    public EmojiInfo(int type){
        this.emojiType = type;
    }

    public EmojiInfo(int type, @DrawableRes int iconRes, String context) {
        this.emojiType = type;
        this.iconRes = iconRes;
        this.context = context;
    }

    /**
     * Prints all six fields on one line for logging; null strings print as null.
     */
    public String toString(){
        return String.format("id:%d emojiType:%d iconRes:%d iconPath:%s context:%s extra:%s",
                this.id,
                this.emojiType,
                this.iconRes,
                this.iconPath,
                this.context,
                this.extra
        );
    }
}
