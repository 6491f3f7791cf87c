/*
 * Uses EventLogger's static client and app id, so EventLogger must be set up before preload runs.
 */
package app.net;

import android.content.Context;

/**
 * What the SDK loads ahead at start (SdkFacade.init): the keyword whitelist that GIF association
 * checks the typed text against, synced on its schedule.
 */
public class Preloader {
    public static void preload(Context context) {
        WhiteListDb.syncWhiteList(EventLogger.instance.client, EventLogger.appId);
    }
}
