/*
 * Holds a success flag with an EmojiItem payload, both set once.
 */
package app.net;

public class Result2 {
    public final boolean success;
    public final EmojiItem payload;

    public Result2(boolean success, EmojiItem payload) {
        this.success = success;
        this.payload = payload;
    }
}
