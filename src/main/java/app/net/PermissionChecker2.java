/*
 * Reports whether every listed permission is held. Below API 23 all permissions count as granted.
 * Otherwise each one needs the runtime grant and, where it maps to an app op, an allowed op mode.
 * An empty list yields true.
 */
package app.net;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public final class PermissionChecker2 implements PermissionVerifier {
    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return hasPermissions(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {

            int res = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }

            // A permission with no app op gives a null or empty name and passes on the grant
            // alone. Any mode other than MODE_ALLOWED, including ignored or default, counts as
            // denied.
            String op = AppOpsManager.permissionToOp(permission);
            if (TextUtils.isEmpty(op)) {
                continue;
            }
            int mode = context.getSystemService(AppOpsManager.class).noteProxyOp(op, context.getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }
}
