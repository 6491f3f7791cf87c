package app.net;

/**
 * A range of integers, {@code [start:end]}.
 */
public class IntRange2 implements IndexRange {

    /**
     * Both ends are inclusive, and nothing checks that start is at most end.
     */
    public int start, end;

    public IntRange2(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @return True if 'value' is within the range defined by this object, either a member of the range
     * or equal to 'start' or 'end'.
     */
    public boolean contains(final int value) {
        // Inclusive at both ends: [2:5] contains 2 and 5.
        return start <= value && value <= end;
    }

    /**
     * Answers true if this range overlaps any part of 'range', perhaps just
     * the end of one and beginning of another.
     */
    public boolean overlaps(final IntRange2 range) {
        // They don't overlap if they're completely distinct
        return !(start > range.getEnd() || end < range.getStart());
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int size() {
        // Inclusive count: [2:5] has size 4.
        return end - start + 1;
    }

    @Override
    public int hashCode() {
        // Equal ranges hash alike; [105:210] and [5:10] both give 15.
        return start % 100 + end % 100;
    }

    @Override
    public String toString() {
        return start + ":" + end;
    }

    @Override
    public boolean equals(final Object other) {
        final boolean equal;
        // Matches any IndexRange with the same bounds, not only IntRange2.
        if (other instanceof IndexRange) {
            final IndexRange otherRange = (IndexRange) other;
            equal = (start == otherRange.getStart() && end == otherRange.getEnd());
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public int compareTo(final Object other) {
        final int comparison;
        if (other instanceof IndexRange) {
            final IndexRange otherRange = (IndexRange) other;
            // Orders by start, then by end, using subtraction, which wraps when values lie more
            // than Integer.MAX_VALUE apart.
            final int startDifference = start - otherRange.getStart();
            if (startDifference == 0) {
                comparison = end - otherRange.getEnd();
            } else {
                comparison = startDifference;
            }
        } else {
            // Anything that is not an IndexRange compares as greater than this range.
            comparison = -1;
        }
        return comparison;
    }

}
