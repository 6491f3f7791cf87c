/*
 * Refresh component whose enabled flag can be set, with a boolean result.
 */
package app.net;

import androidx.annotation.RestrictTo;

public interface EnabledSetter extends RefreshComponent {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean applyEnabled(boolean enabled);
}
