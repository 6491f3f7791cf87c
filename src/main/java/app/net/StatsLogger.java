/*
 * Writes debug lines under one fixed tag; a null message logs as the text null.
 */
package app.net;

import android.util.Log;

/**
 * The SDK's diagnostic log.
 */
public class StatsLogger {
    public static void log(String message) {
        Log.d("Valnezo", String.valueOf(message));
    }
}
