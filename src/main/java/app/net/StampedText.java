/*
 * Immutable pair of a text and the timestamp given with it.
 */
package app.net;

public class StampedText {
    public final String text;
    public final long timestamp;

    public StampedText(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }
}
