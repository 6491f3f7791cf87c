/*
 * Orders IndexRange values ascending by start, by subtracting the start values.
 */
package app.net;

import java.util.Comparator;

public class StartComparator implements Comparator<IndexRange> {
    public int compare(IndexRange lhs, IndexRange rhs) {
        return lhs.getStart() - rhs.getStart();
    }
}
