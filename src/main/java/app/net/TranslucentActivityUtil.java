/*
 * Switches an activity's window into or out of translucent mode by calling Activity's non-public
 * conversion methods through reflection. Any failure, such as a method missing on the running
 * platform, is caught and ignored, so each call either takes effect or does nothing.
 */
package app.net;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentActivityUtil {

    public static void exitTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void makeTranslucent(Activity activity) {
        // From API 21 the conversion method also takes ActivityOptions, while older levels take
        // only the listener.
        if (Build.VERSION.SDK_INT >= 21) {
            makeTranslucentWithOptions(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }

    public static void makeTranslucentWithOptions(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener type is a nested class of Activity that cannot be named directly, so it
            // is found by scanning the nested classes. If several match, the last one wins.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // Wrapping null in an array passes one null argument, whereas a bare null would be
            // read as an empty argument list.
            method.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
            // ignore
        }
    }
}
