/*
 * Static entry points for permission work. Each wraps an Activity, a framework Fragment, an
 * androidx Fragment or a plain Context in a launcher object and passes it on. The anyDenied family
 * asks the launcher about each permission; newRequest hands the launcher to the version-chosen
 * factory to start a request chain; newHelper wraps it in a helper. Methods that take androidx
 * fragments carry a 2 suffix.
 */
package app.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

public class PermissionUtils {

    /**
     * Chosen once in the static block by API level. Because the field is public and mutable,
     * newRequest uses whatever factory is stored at the time it runs.
     */
    public static Factory factory;

    static {
        if (Build.VERSION.SDK_INT >= 23) {
            factory = new ApiLevel23Factory();
        } else {
            factory = new LegacyFactory();
        }
    }

    /**
     * 检查是否有未授权
     */
    public static boolean anyDenied(@NonNull Activity activity, @NonNull List<String> permissions) {
        return anyDenied(new ActivityLauncher(activity), permissions);
    }

    /**
     * 检查是否有未授权
     */
    public static boolean anyDenied(@NonNull Fragment fragment, @NonNull List<String> permissions) {
        return anyDenied(new FragmentLauncher(fragment), permissions);
    }

    /**
     * 检查是否有未授权
     */
    public static boolean anyDenied2(@NonNull androidx.fragment.app.Fragment fragment, @NonNull  List<String> permissions) {
        return anyDenied(new SupportFragmentLauncher(fragment), permissions);
    }

    /**
     * 检查是否有未授权
     */
    public static boolean anyDenied(@NonNull Context context, @NonNull List<String> permissions) {
        return anyDenied(new ContextLauncher(context), permissions);
    }

    /**
     * Stops at the first permission the launcher lacks and returns true. An empty list, or one
     * where all permissions are held, returns false.
     */
    public static boolean anyDenied(@NonNull LauncherBase launcher, @NonNull List<String> permissions) {
        for (String permission : permissions) {
            if (!launcher.hasPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * activity检查是否有未授权
     */
    public static boolean anyDenied(@NonNull Activity activity, @NonNull String... permissions) {
        return anyDeniedArray(new ActivityLauncher(activity), permissions);
    }

    /**
     * 检查是否有未授权
     */
    public static boolean anyDenied(@NonNull Fragment fragment, @NonNull String... permissions) {
        return anyDeniedArray(new FragmentLauncher(fragment), permissions);
    }

    public static boolean anyDenied(@NonNull Context context, @NonNull String... permissions) {
        return anyDeniedArray(new ContextLauncher(context), permissions);
    }

    public static boolean anyDenied2(@NonNull androidx.fragment.app.Fragment fragment, @NonNull String... permissions) {
        return anyDeniedArray(new SupportFragmentLauncher(fragment), permissions);
    }

    /**
     * Same scan as the list version, for varargs; calling it with no permissions returns false.
     */
    public static boolean anyDeniedArray(@NonNull LauncherBase launcher, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (!launcher.hasPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化权限申请
     */
    @NonNull
    public static ChainBuilder newRequest(@NonNull Activity activity) {
        // Each call builds a fresh launcher, so the chain is tied to the given activity.
        return factory.create(new ActivityLauncher(activity));
    }

    @NonNull
    public static ChainBuilder newRequest(@NonNull Fragment fragment) {
        return factory.create(new FragmentLauncher(fragment));
    }

    @NonNull
    public static ChainBuilder newRequest2(@NonNull androidx.fragment.app.Fragment fragment) {
        return factory.create(new SupportFragmentLauncher(fragment));
    }

    @NonNull
    public static ChainBuilder newRequest(@NonNull Context context) {
        return factory.create(new ContextLauncher(context));
    }

    /**
     * 初始化帮助类
     */
    @NonNull
    public static PermissionHelper newHelper(@NonNull Activity activity) {
        // Helpers are built directly rather than through the factory, so they are the same on
        // every API level.
        return new PermissionHelperImpl(new ActivityLauncher(activity));
    }

    @NonNull
    public static PermissionHelper newHelper(@NonNull Fragment fragment) {
        return new PermissionHelperImpl(new FragmentLauncher(fragment));
    }

    @NonNull
    public static PermissionHelper newHelper2(@NonNull androidx.fragment.app.Fragment fragment) {
        return new PermissionHelperImpl(new SupportFragmentLauncher(fragment));
    }

    @NonNull
    public static PermissionHelper newHelper(@NonNull Context context) {
        return new PermissionHelperImpl(new ContextLauncher(context));
    }

    /**
     * Builds the request chain for a launcher; the two implementations differ only in which
     * ChainBuilder they return.
     */
    public interface Factory {
        ChainBuilder create(LauncherBase launcher);
    }

    public static class LegacyFactory implements Factory {
        @Override
        public ChainBuilder create(LauncherBase launcher) {
            return new LegacyChainBuilder(launcher);
        }
    }

    /**
     * Installed by the static block only when SDK_INT is at least 23, which matches the
     * RequiresApi mark.
     */
    @RequiresApi(23)
    public static class ApiLevel23Factory implements Factory {
        @Override
        public ChainBuilder create(LauncherBase launcher) {
            return new ApiLevel23ChainBuilder(launcher);
        }
    }
}
