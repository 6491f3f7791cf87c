/*
 * Retry handler bound to a single declaration activity. It reaches the failed layout and the
 * reload through static helpers on that activity, passing the activity in.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

/**
 * Hides the failed-load layout, then loads the declaration page again.
 */
public class ServiceDeclarationClickListener implements View.OnClickListener {
    public final DTStoreServiceDeclarationActivity activity;

    public ServiceDeclarationClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // GONE also removes the failed layout from the layout, not just from view.
        DTStoreServiceDeclarationActivity.getFailedLayout(this.activity).setVisibility(View.GONE);
        DTStoreServiceDeclarationActivity.reloadDeclarationPage(this.activity);
    }
}
