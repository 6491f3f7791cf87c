/*
 * Decides whether push initialization should run and, if so, starts InitTask on a new thread. An
 * exception while reading the flag or starting the thread is logged, not rethrown.
 */
package app.net;

import android.content.Context;

public class PushAutoInit {
    public static void initIfEnabled(Context context) {
        try {
            SafePreferences preferences = PrefsProvider.getPreferences(context);
            // A stored flag wins over the configured default
            boolean enabled = preferences.contains("key_auto_init") ? preferences.getBoolean("key_auto_init") : ConfigFlags.isAutoInitEnabled(context);
            if (enabled) {
                Logger2.info("AutoInitHelper", "Push init start");
                new Thread(new InitTask(context)).start();
            }
        } catch (Exception unused) {
            Logger2.error("AutoInitHelper", "Push init failed");
        }
    }
}
