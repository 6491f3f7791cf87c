/*
 * Keeps the push id in its own named preference store, opening a new SafePreferences wrapper on
 * every call rather than holding one.
 */
package app.net;

import android.content.Context;

/**
 * The push client's own stored settings: its push id and the auto-init flag.
 */
public final class PrefsProvider {
    public static final String PREFS_NAME = "push_client_self_info";
    public static final String KEY_PUSH_ID = "key_push_id";

    public static SafePreferences getPreferences(Context context) {
        return new SafePreferences(context, PREFS_NAME);
    }

    public static void savePushId(Context context, String pushId) {
        SafePreferences preferences = getPreferences(context);
        // A null id removes the key rather than storing null, so a later read behaves as if no id
        // was ever saved.
        if (pushId == null) {
            preferences.remove(KEY_PUSH_ID);
        } else {
            preferences.putString(KEY_PUSH_ID, pushId);
        }
    }

    public static String readPushId(Context context) {
        return getPreferences(context).getString(KEY_PUSH_ID);
    }
}
