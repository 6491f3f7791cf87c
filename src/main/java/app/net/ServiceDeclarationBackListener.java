package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

/** The declaration page's back button: the same as the system back key. */
public class ServiceDeclarationBackListener implements View.OnClickListener {
    public final DTStoreServiceDeclarationActivity activity;

    public ServiceDeclarationBackListener(DTStoreServiceDeclarationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
