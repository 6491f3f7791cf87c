package app.net;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static pass-throughs: each method forwards to PropertyLookup or BoundedPropertyLookup and
 * returns its result unchanged.
 */
public final class EmojiValuesKt {
    public static final int getDefaultInt() {
        int n = PropertyLookup.getDefaultInt();
        return n;
    }

    @Nullable
    public static final String getString(@NotNull String key) {
        return PropertyLookup.getString(key);
    }

    public static final long getLongOr(@NotNull String key, long defaultValue, long minValue, long maxValue) {
        long result = BoundedPropertyLookup.getLongOr(key, defaultValue, minValue, maxValue);
        return result;
    }

    public static final boolean getBoolean(@NotNull String key, boolean defaultValue) {
        defaultValue = BoundedPropertyLookup.getBoolean(key, defaultValue);
        return defaultValue;
    }

    /**
     * The $default forms carry the Kotlin default-argument mask and marker; both are handed on
     * unchanged, so the callee decides which defaults apply.
     */
    public static long getLongOr$default(String key, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return BoundedPropertyLookup.getLongOr$default(key, defaultValue, minValue, maxValue, mask, marker);
    }

    public static final int getIntOr(@NotNull String key, int defaultValue, int minValue, int maxValue) {
        defaultValue = BoundedPropertyLookup.getIntOr(key, defaultValue, minValue, maxValue);
        return defaultValue;
    }

    public static int getIntOr$default(String key, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return BoundedPropertyLookup.getIntOr$default(key, defaultValue, minValue, maxValue, mask, marker);
    }
}
