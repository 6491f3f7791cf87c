/*
 * Click handler that logs a close event carrying the page name and source URL, then finishes the
 * web view activity it was given.
 */
package app.net;

import android.view.View;

import com.valnezo.sdk.activity.DTWebViewActivity;

public class CloseClickListener implements View.OnClickListener {
    public final DTWebViewActivity activity;
    public final String pageName;
    public final String sourceUrl;

    public CloseClickListener(DTWebViewActivity activity, String pageName, String sourceUrl) {
        this.activity = activity;
        this.pageName = pageName;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before finish is called.
        EventLogger.trackEvent(pageName, "close", "page", null, sourceUrl);
        activity.finish();
    }
}
