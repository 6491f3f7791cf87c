/*
 * Web client for the service declaration page that hides the activity's empty layout once a page
 * finishes loading.
 */
package app.net;

import android.webkit.WebView;

import com.valnezo.store.activity.DTStoreServiceDeclarationActivity;

public class ServiceDeclarationWebClient extends DTStoreServiceDeclarationActivity.DeclarationWebClient {

    public final DTStoreServiceDeclarationActivity activity;

    public ServiceDeclarationWebClient(DTStoreServiceDeclarationActivity host) {
        // DeclarationWebClient is an inner class, so its constructor needs an enclosing activity
        // instance, supplied through host.super().
        host.super();
        this.activity = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DTStoreServiceDeclarationActivity.getEmptyLayout(activity).hide();
    }
}
