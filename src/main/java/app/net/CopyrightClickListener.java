/*
 * A click listener holding the package detail activity; each click asks that activity, through its
 * showActivity, to open the service declaration screen.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

/** The package page's declaration link: opens the store's service declaration. */
public class CopyrightClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public CopyrightClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActivity(activity, DTStoreServiceDeclarationActivity.class);
    }
}
