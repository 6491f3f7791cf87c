/*
 * An IntRange2 that carries a text label, printed as the range's own text followed by "=" and the
 * label.
 */
package app.net;

public class LabeledRange extends IntRange2 implements IndexRange {

    public final String label;

    public LabeledRange(int lowerBound, int upperBound, String label) {
        super(lowerBound, upperBound);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return super.toString() + "=" + label;
    }

}
