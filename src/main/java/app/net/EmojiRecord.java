/*
 * A plain mutable holder of a package id, an emoji id and a keyword, each null until its setter
 * runs. getId and getText return the emoji id and the keyword.
 */
package app.net;

/**
 * One use of an emoji, as the usage report (EmojiReporter) sends it.
 */
public class EmojiRecord {
    public String packageId;
    public String emojiId;
    public String keyword;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getId() {
        return emojiId;
    }

    public String getText() {
        return keyword;
    }

    public String getPackageId() {
        return packageId;
    }
}
