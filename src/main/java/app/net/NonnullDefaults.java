/*
 * Empty interface annotated so its parameters default to non-null.
 */
package app.net;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NonnullDefaults {
}
