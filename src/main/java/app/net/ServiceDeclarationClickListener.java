package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

/**
 * Hides the view returned by OooOOOO before calling OooOOOo on the same activity.
 */
public class ServiceDeclarationClickListener implements View.OnClickListener {
    public final DTStoreServiceDeclarationActivity activity;

    public ServiceDeclarationClickListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        DTStoreServiceDeclarationActivity.OooOOOO(this.activity).setVisibility(View.GONE);
        DTStoreServiceDeclarationActivity.OooOOOo(this.activity);
    }
}
