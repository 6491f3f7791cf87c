/*
 * An immutable pair of strings: both final fields are set once, in the constructor.
 */
package app.net;

/**
 * One sticker sent from the keyboard: its code (with the send's session, as SessionToken encodes
 * it) and its text.
 */
public class SendEvent {
    public final String code;
    public final String text;

    public SendEvent(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
