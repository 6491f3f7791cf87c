package app.net;

import org.ahocorasick.interval.Intervalable;

/**
 * An index range with a start, an end and a size.
 */
public interface IndexRange extends Intervalable {
    /**
     * Comparable is used raw, so compareTo takes any Object.
     */
    public int getStart();
    public int getEnd();
    public int size();
}
