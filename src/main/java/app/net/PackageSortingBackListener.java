/*
 * Click listener that passes every click to the held activity's back handling, as if the back key
 * were pressed.
 */
package app.net;

import android.view.View;

import android.app.Activity;

public class PackageSortingBackListener implements View.OnClickListener {
    public final Activity activity;

    public PackageSortingBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
