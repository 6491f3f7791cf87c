package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (a push service outside this project, not rebuilt): only the members
 * the app calls, so the code runs. There is no push here, so no registration id either.
 */
public class JPushInterface {
    private static boolean stopped;

    public static void resumePush(Context context) {
        stopped = false;
    }

    /**
     * Only sets a flag; JPush also halts its push service.
     */
    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
