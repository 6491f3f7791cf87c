/*
 * Holds the settings Activity and, on each click, has that Activity's showActivity helper start
 * the sorting Activity, with the settings Activity as the context.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.activity.DTStorePackageSortingActivity;

/** The "my packages" page's sort button: opens the sorting page. */
public class SettingsSortListener implements View.OnClickListener {
    public final DTStorePackageSettingActivity activity;

    public SettingsSortListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActivity(activity, DTStorePackageSortingActivity.class);
    }
}
