/*
 * Decides per link whether the WebView loads it itself or hands it to the system, and sets the
 * hosting activity's title once a page finishes.
 */
package app.net;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnezo.sdk.activity.DTWebViewActivity;

/**
 * The web client of a promotion's page: web links load in the page, and a link of another scheme
 * (an app's) opens through the system, logged as the promotion's open; the title bar shows the
 * page's title.
 */
public class PromotionWebViewClient extends WebViewClient {
    public final DTWebViewActivity activity;
    public final String promotionGuid;
    public final String promotionRootId;
    public final String url;

    public PromotionWebViewClient(DTWebViewActivity activity, String promotionGuid, String promotionRootId, String url) {
        this.activity = activity;
        this.promotionGuid = promotionGuid;
        this.promotionRootId = promotionRootId;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String link) {
        // Case-sensitive and anchored at the start, so only lower-case http and https links stay
        // in the page.
        if (link.matches("^https?://.*")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // Logged after startActivity, so a link no app can handle throws first and is not
            // logged.
            EventLogger.logEvent(promotionGuid, "uaction", "page_open_app", null, promotionRootId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True even when the start failed, so the WebView never loads a non-web link.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String link) {
        super.onPageFinished(view, link);
        activity.titleBar.titleView.setText(view.getTitle());
    }
}
