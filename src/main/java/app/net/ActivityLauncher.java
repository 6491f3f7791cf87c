/*
 * Adapts an Activity to LauncherBase, so the context lookup and both start calls go to the wrapped
 * activity.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher extends LauncherBase {

    /**
     * Public and not final, so callers can swap the activity that later start calls go to.
     */
    public Activity activity;

    /**
     * Use activity as launcher
     *
     * @param activity activity
     */
    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The request code comes back in the wrapped activity's own result callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
