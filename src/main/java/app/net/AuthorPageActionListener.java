/*
 * Turns package clicks and downloads on an author's page into queued remote calls on StoreHub.
 * Each event builds JSON parameters from the package id and the author fixed at construction;
 * category, position and promotion are not sent.
 */
package app.net;

import com.valnezo.store.activity.DTStoreAuthorHomepageActivity;

public class AuthorPageActionListener implements PackageListAdapter.OnPackageActionListener {
    public final DTStoreAuthorHomepageActivity activity;
    public final String author;

    public AuthorPageActionListener(DTStoreAuthorHomepageActivity owner, String author) {
        activity = owner;
        this.author = author;
    }

    @Override
    public void onPackageClicked(String packageId, String categoryId, int position, int promotion) {
        JsonBuilder parameters = new JsonBuilder();
        parameters.put("packageId", packageId);
        parameters.put("author", author);
        StoreHub.queueRemoteCall("clickPackageOnAuthorPage", parameters);
    }

    @Override
    public void onPackageDownloaded(String packageId, String categoryId, int position, int promotion) {
        JsonBuilder parameters = new JsonBuilder();
        parameters.put("packageId", packageId);
        parameters.put("author", author);
        // The parameters match a click, so only the call name tells the two events apart.
        StoreHub.queueRemoteCall("downloadPackageOnAuthorPage", parameters);
    }
}
