/*
 * Predicate over any object whose argument may be null.
 */
package app.net;

import androidx.annotation.Nullable;

public interface NullableFilter {
    boolean test(@Nullable Object obj);
}
