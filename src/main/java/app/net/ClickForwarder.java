/*
 * On click, passes the owning GifSearchView to the static GifSearchView.requestDismiss.
 */
package app.net;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {
    public final GifSearchView owner;

    public ClickForwarder(GifSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GifSearchView.requestDismiss(owner);
    }
}
