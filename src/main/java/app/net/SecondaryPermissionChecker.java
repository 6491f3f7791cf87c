/*
 * Adapts a StrictChecker to the PermissionVerifier interface. Both overloads pass the context and
 * permissions, as an array or as a list, straight to the single checker held in the field, and
 * return its answer unchanged.
 */
package app.net;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import com.yanzhenjie.permission.checker.StrictChecker;

/**
 * AndPermission's StrictChecker as a PermissionVerifier: the second of PermissionChecker's checks.
 */
public final class SecondaryPermissionChecker implements PermissionVerifier {
    public final StrictChecker checker = new StrictChecker();

    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return checker.hasPermission(context, permissions);
    }

    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        return checker.hasPermission(context, permissions);
    }
}
