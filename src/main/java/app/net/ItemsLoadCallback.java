/*
 * Connects the package loader to the settings activity. Both outcomes are posted to the main
 * handler, because list views must be changed on the main thread. show stores the list on the
 * activity first. Whether the adapter exists yet decides between creating one, where the value
 * setSettingsData returns is handed to setAdapter, and updating the existing one in place.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.activity.DTStorePackageSettingActivity;

import java.util.ArrayList;

/**
 * Shows the user's packages on the "my packages" page: the first load sets the list's adapter,
 * later loads hand it the new list. An error shows an empty list.
 */
public class ItemsLoadCallback implements LoadCallback<ArrayList<EmojiPackageInfo2>> {
    public final DTStorePackageSettingActivity activity;

    public ItemsLoadCallback(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<EmojiPackageInfo2> packages) {
        BackgroundScheduler.mainHandler.post(() -> show(packages));
    }

    @Override
    public void onError(int errorCode, String message) {
        BackgroundScheduler.mainHandler.post(() -> show(new ArrayList<>()));
    }

    private void show(ArrayList<EmojiPackageInfo2> packages) {
        DTStorePackageSettingActivity.setItems(activity, packages);
        // A null adapter means this is the first load.
        if (DTStorePackageSettingActivity.getSettingsData(activity) == null) {
            DTStorePackageSettingActivity.getListView(activity).setAdapter(
                    DTStorePackageSettingActivity.setSettingsData(activity, new EmojiPackageAdapter(packages, activity)));
        } else {
            DTStorePackageSettingActivity.getSettingsData(activity).setPackages(packages);
        }
    }
}
