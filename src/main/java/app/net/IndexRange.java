package app.net;

/**
 * An index range with a start, an end and a size.
 */
public interface IndexRange extends Comparable {
    /**
     * Comparable is used raw, so compareTo takes any Object.
     */
    public int getStart();
    public int getEnd();
    public int size();
}
