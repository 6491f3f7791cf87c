/*
 * Holds a label and its value, both fixed at construction.
 */
package app.net;

public class TextPair {
    public final String label;
    public final String value;

    public TextPair(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
