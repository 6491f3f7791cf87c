package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageSettingActivity;

/** The "my packages" page's back button: the same as the system back key. */
public class SettingsBackListener implements View.OnClickListener {
    public final DTStorePackageSettingActivity activity;

    public SettingsBackListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
