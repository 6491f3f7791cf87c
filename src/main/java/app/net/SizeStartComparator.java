/*
 * Orders IndexRanges by size, largest first, then by smaller start; sizes 5 and 3 compare as -2.
 */
package app.net;

import java.util.Comparator;

public class SizeStartComparator implements Comparator<IndexRange> {
    @Override
    public int compare(IndexRange range, IndexRange range2) {
        int size = range2.size() - range.size();
        if (size == 0) {
            size = range.getStart() - range2.getStart();
        }
        return size;
    }
}
