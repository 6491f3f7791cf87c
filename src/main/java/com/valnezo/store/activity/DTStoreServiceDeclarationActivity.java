/*
 * Shows a service declaration web page inside a layout that DeclarationLayoutFactory builds in
 * code. setRootView creates the view tree and sets it as content. initData then finds each child
 * view by reading id maps stored as view tags, sets up the title and back button, and starts the
 * page load. loadDeclarationPage picks the page from the language value in ApiConfig, passes its
 * address through AdClient.redirect and loads it into the WebView. initData reads rootView, so it
 * requires setRootView to have run first.
 */
package com.valnezo.store.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;

import java.util.Map;

import app.net.ActivityHelper;
import app.net.AdClient;
import app.net.ApiConfig;
import app.net.DeclarationLayoutFactory;
import app.net.DownloadButtonState;
import app.net.EmojiLoadingView;
import app.net.ErrorView;
import app.net.PackageSortingBackListener;
import app.net.ServiceDeclarationClickListener;
import app.net.ServiceDeclarationWebClient;

/**
 * An activity that displays the open API service declaration.
 */
public class DTStoreServiceDeclarationActivity extends KJActivity {

    /**
     * Built by DeclarationLayoutFactory in setRootView; its tag holds the name-to-id map that
     * initData reads.
     */
    public View rootView;
    /**
     * Map from view names to view ids, taken from rootView's tag in initData. A name missing from
     * the map gives null, and unboxing that null in findViewById throws a NullPointerException.
     */
    public Map<String, Integer> idMap;

    public TextView      titleView;
    public LinearLayout  backButton;

    public EmojiLoadingView failedLayout;
    public WebView webView;
    public ErrorView emptyLayout;

    /**
     * WebView client that keeps every link inside the same WebView. When a load fails, it blanks
     * the page and shows the failed layout.
     */
    public class DeclarationWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Swapping in an empty HTML document hides the WebView's own error page, so only the
            // failed layout is seen.
            view.loadData("", "text/html", "UTF-8");
            getFailedLayout(DTStoreServiceDeclarationActivity.this).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until initData has assigned webView. emptyLayout is not null-checked, so it
     * must already be assigned too. The client installed here is ServiceDeclarationWebClient,
     * built with this activity.
     */
    private void loadDeclarationPage() {
        if (webView != null) {
            webView.setWebViewClient(new ServiceDeclarationWebClient(this));
            emptyLayout.setVisibility(View.VISIBLE);

            String url = "http://www.sticker-store.example/pages/sdk/term.html";
            // Calling equals on the constant is null-safe, so a null host value falls back to the
            // default page.
            if ("English".equals(ApiConfig.getHostUrl())) {
                url = "http://www.sticker-store.example/pages/sdk/term_en.html";
            }
            webView.loadUrl(AdClient.redirect(url));
        }
    }

    /**
     * These static helpers give code outside the class access to the private layouts and to the
     * private load method.
     */
    public static EmojiLoadingView getFailedLayout(DTStoreServiceDeclarationActivity activity) {
        return activity.failedLayout;
    }

    public static void reloadDeclarationPage(DTStoreServiceDeclarationActivity activity) {
        activity.loadDeclarationPage();
    }

    public static ErrorView getEmptyLayout(DTStoreServiceDeclarationActivity activity) {
        return activity.emptyLayout;
    }

    @Override
    public void setRootView() {
        rootView = DeclarationLayoutFactory.createLayout(this);
        setContentView(rootView);
    }

    @Override
    public void initData() {
        super.initData();

        idMap = (Map<String, Integer>)rootView.getTag();
        // The title header view carries a second id map of its own, holding the ids of its text
        // view and its back button.
        Map<String, Integer> headIds = (Map<String, Integer>)findViewById(idMap.get("declarationTitleView")).getTag();
        titleView = (TextView) rootView.findViewById(headIds.get("titleViewTextViewText"));
        titleView.setText(DownloadButtonState.texts.declarationTitle);
        backButton = (LinearLayout) rootView.findViewById(headIds.get("titleViewButtonBack"));
        backButton.setClickable(true);
        backButton.setOnClickListener(new PackageSortingBackListener(this));

        failedLayout = (EmojiLoadingView)rootView.findViewById(idMap.get("declarationFailedlLoadLayout"));
        webView = (WebView)rootView.findViewById(idMap.get("declarationWebView"));
        emptyLayout = (ErrorView) rootView.findViewById(idMap.get("declarationEmptyLayout"));
        // Wired only after all three layouts are assigned, so the load that follows finds
        // emptyLayout set.
        failedLayout.retryButton.setOnClickListener(new ServiceDeclarationClickListener(this));
        loadDeclarationPage();
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityHelper.setup runs only after the base onCreate has finished.
        ActivityHelper.setup(this);

    }
}
