/*
 * Keeps navigation and failures inside one web view. Both callbacks act on the WebView they
 * receive, while the captured detail view is only stored.
 */
package app.net;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The emoji page's web view client: every link opens in the same web view, and a page that fails
 * to load is blanked rather than showing the browser's error page.
 */
public class DetailWebViewClient extends WebViewClient {
    public final EmojiDetailView detailView;

    public DetailWebViewClient(EmojiDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the navigation in this web view instead of
        // handing it elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Empty HTML replaces the page; the error code, description and URL are ignored.
        view.loadData("", "text/html", "UTF-8");
    }
}
