/*
 * Reports permissions as granted only when both firstChecker and secondChecker agree, for both the
 * varargs and the list form. Because && short-circuits, secondChecker is not consulted once
 * firstChecker returns false.
 */
package app.net;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public final class PermissionChecker implements PermissionVerifier {

    public static final PermissionVerifier firstChecker = new PermissionChecker2();
    public static final PermissionVerifier secondChecker = new SecondaryPermissionChecker();

    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return firstChecker.hasPermissions(context, permissions) && secondChecker.hasPermissions(context, permissions);
    }

    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        return firstChecker.hasPermissions(context, permissions) && secondChecker.hasPermissions(context, permissions);
    }
}
