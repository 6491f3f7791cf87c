/*
 * Runs on the shared background handler. It refills the package list through
 * GroupCallback.fillPackages, repairs the selected tab and column against the new list, then
 * recalculates and refreshes the panel. The fill must come first, since the tab check reads the
 * new list's size.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.HashMap;

/**
 * Receives the keyboard's packages after their order changed: refills the package tabs in the
 * new order and redraws the tab bar and the pages, keeping the selection on the tab it was on
 * (the unicode emoji tab if that package tab is gone).
 */
public class GuidSyncCallback implements LoadCallback<HashMap<String, EmojiPackageInfo2>> {
    public final KeyboardStorePanel panel;

    public GuidSyncCallback(KeyboardStorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(HashMap<String, EmojiPackageInfo2> packages) {
        BackgroundScheduler.backgroundHandler.post(() -> {
            GroupCallback.fillPackages(panel, packages);
            StoreDataModel dataStore = KeyboardStorePanel.getDataStore(panel);
            int tab = KeyboardStorePanel.getCurrentTab(panel);
            // A tab at or past the package count is gone, so tab 4 with three packages left
            // becomes -2. Negative tabs always pass unchanged.
            if (tab >= dataStore.packages.size()) {
                tab = -2;
            }
            KeyboardStorePanel.setCurrentTab(panel, tab);
            KeyboardStorePanel.setCurrentIndex(panel, dataStore.clampColumn(tab, KeyboardStorePanel.getCurrentIndex(panel)));
            KeyboardStorePanel.recalculate(panel);
            KeyboardStorePanel.updatePackageList(panel);
            KeyboardStorePanel.requestRefresh(panel, true);
        });
    }

    @Override
    public void onError(int errorCode, String message) {
        // Unlike the first load, a failure here leaves the current tabs as they are.
        StatsLogger.log("errorcode =" + errorCode + " " + message + " when reloading the keyboard's packages");
    }
}
