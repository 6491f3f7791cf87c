/*
 * The same check in two forms, varargs and list, so callers pass permissions in whichever shape
 * they already hold them.
 */
package app.net;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Tells whether every one of the given permissions is held.
 */
public interface PermissionVerifier {
    boolean hasPermissions(@NonNull Context context, @NonNull String... permissions);

    boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions);
}
