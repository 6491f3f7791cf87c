package app.net;

import java.util.Comparator;

public class SizeStartComparator implements Comparator<Range> {
    @Override
    public int compare(Range range, Range range2) {
        // Larger ranges sort first, and equal sizes sort by ascending start.
        int size = range2.size() - range.size();
        if (size == 0) {
            size = range.getStart() - range2.getStart();
        }
        return size;
    }
}
