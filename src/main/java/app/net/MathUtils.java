package app.net;

public final class MathUtils {

    public MathUtils() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns the next power of two.
     * Returns the input if it is already power of 2.
     * @param value the value to round up to the nearest power of two
     * @return the next power of two
     */
    public static int nextPowerOfTwo(int value) {
        // Example: 5 gives 32 - numberOfLeadingZeros(4) = 3, so 8; 8 also gives 8. Inputs above
        // 2^30 overflow.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    /**
     * Also true for 0 and Integer.MIN_VALUE, since both equal their own lowest set bit.
     */
    public static boolean isPowerOfTwo(int value) {
        return (value & -value) == value;
    }

}
