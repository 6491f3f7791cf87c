/*
 * Filters index ranges so that no two kept ranges overlap, using an interval tree built once from
 * the ranges given to the constructor.
 */
package app.net;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.ahocorasick.interval.IntervalNode;

public class OverlapFilter {
    public IntervalNode intervalTree = null;

    public OverlapFilter(List<IndexRange> ranges) {
        intervalTree = new IntervalNode((List) ranges);
    }

    public List<IndexRange> findOverlaps(IndexRange interval) {
        return (List) intervalTree.findOverlaps(interval);
    }

    /**
     * Visits the ranges in SizeStartComparator order. Each range not already marked adds every
     * tree range overlapping it to the removal set, and marked ranges are skipped, so they mark
     * nothing further. The list passed in is changed in place, re-sorted by StartComparator and
     * returned. The TreeSet relies on IndexRange's natural ordering for membership.
     */
    public List<IndexRange> removeOverlaps(List<IndexRange> interval) {
        Collections.sort(interval, new SizeStartComparator());
        TreeSet<IndexRange> overlaps = new TreeSet<>();
        for (IndexRange range : interval) {
            if (overlaps.contains(range)) {
                continue;
            }
            List<IndexRange> overlapList = findOverlaps(range);
            overlaps.addAll(overlapList);
        }
        for (IndexRange range : overlaps) {
            interval.remove(range);
        }
        Collections.sort(interval, new StartComparator());
        return interval;
    }
}
