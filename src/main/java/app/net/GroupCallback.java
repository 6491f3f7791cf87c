/*
 * Rebuilds the panel's package list on the shared background handler, then marks the data loaded
 * and asks the panel to initialize. The error path reuses the same steps with an empty map.
 * fillPackages is shared with GuidSyncCallback.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the keyboard's packages after the first load: fills the panel's package tabs in the
 * order of its package guids (a guid with no package is left out), then lets the panel set itself
 * up once its other data is in.
 */
public class GroupCallback implements LoadCallback<HashMap<String, EmojiPackageInfo2>> {
    public final KeyboardStorePanel panel;

    public GroupCallback(KeyboardStorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(HashMap<String, EmojiPackageInfo2> packages) {
        BackgroundScheduler.backgroundHandler.post(() -> {
            fillPackages(panel, packages);
            // The loaded flag is set before initializeIfReady, so that check already sees this
            // data in.
            KeyboardStorePanel.setDataLoaded(panel, true);
            KeyboardStorePanel.initializeIfReady(panel);
        });
    }

    /**
     * With no packages the panel still starts, with its built-in tabs only.
     */
    @Override
    public void onError(int errorCode, String message) {
        StatsLogger.log("errorcode =" + errorCode + " " + message + " when loading the keyboard's packages");
        onSuccess(new HashMap<>());
    }

    static void fillPackages(KeyboardStorePanel panel, HashMap<String, EmojiPackageInfo2> packages) {
        StoreDataModel dataStore = KeyboardStorePanel.getDataStore(panel);
        ArrayList<Integer> scrolls = KeyboardStorePanel.getPackageScrolls(panel);
        // Both lists are cleared and refilled together, with one scroll offset of 0 per package
        // added, so index i in each refers to the same tab. For example, guids a, b and c with
        // only a and c in the map give packages [A, C] and scrolls [0, 0]. A guid listed twice is
        // added twice.
        dataStore.packages.clear();
        scrolls.clear();
        for (Object guid : KeyboardStorePanel.getPackageGuids(panel)) {
            EmojiPackageInfo2 pkg = packages.get(guid);
            if (pkg != null) {
                dataStore.packages.add(pkg);
                scrolls.add(0);
            }
        }
    }
}
