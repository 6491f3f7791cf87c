// Stand-in for the Honor push SDK's read of the app's auto-init setting, a boolean meta-data
// entry of the application in the manifest (false when absent).
package app.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ConfigFlags {
    public static final String AUTO_INIT_KEY = "com.hihonor.push.auto_init";

    public static boolean isAutoInitEnabled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(AUTO_INIT_KEY, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
