/*
 * Thin static wrappers over kotlinx coroutines' SystemPropsKt. They give the processor count, a
 * raw system property, and long, int or boolean properties with a default. The long and int forms
 * also take a min and max. Each method returns what systemProp returns. The $default forms stand
 * in for Kotlin calls that leave out the min or max.
 */
package app.net;

import kotlinx.coroutines.internal.SystemPropsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmojiValuesKt {
    public static final int getDefaultInt() {
        // Returns SystemPropsKt's processor count, not a stored setting.
        int n = SystemPropsKt.getAVAILABLE_PROCESSORS();
        return n;
    }

    @Nullable
    public static final String getString(@NotNull String key) {
        return SystemPropsKt.systemProp(key);
    }

    public static final long getLongOr(@NotNull String key, long defaultValue, long minValue, long maxValue) {
        long result = SystemPropsKt.systemProp(key, defaultValue, minValue, maxValue);
        return result;
    }

    public static final boolean getBoolean(@NotNull String key, boolean defaultValue) {
        // The parameter is reused to hold the result; the value passed in is only the fallback
        // given to systemProp.
        defaultValue = SystemPropsKt.systemProp(key, defaultValue);
        return defaultValue;
    }

    /**
     * The $default forms carry the Kotlin default-argument mask and marker; a set mask bit gives
     * minValue 1 or maxValue MAX_VALUE, the library's defaults.
     */
    public static long getLongOr$default(String key, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(key, defaultValue, (mask & 4) != 0 ? 1L : minValue, (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }

    public static final int getIntOr(@NotNull String key, int defaultValue, int minValue, int maxValue) {
        defaultValue = SystemPropsKt.systemProp(key, defaultValue, minValue, maxValue);
        return defaultValue;
    }

    /**
     * It uses the same mask bits as the long form. For example, mask 12 gives min 1 and max
     * Integer.MAX_VALUE, and mask 4 keeps the given max. The key and default are always used as
     * passed, and marker is ignored.
     */
    public static int getIntOr$default(String key, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(key, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }
}
