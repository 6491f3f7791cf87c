package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import app.net.ActivityHelper;
import app.net.CloseClickListener;
import app.net.EventLogger;
import app.net.ViewIdGenerator;
import app.net.PromotionWebViewClient;
import app.net.TitleItemView;
import app.net.WebPageLayer;

public class DTWebViewActivity extends Activity {
    public TitleItemView titleBar;
    public RelativeLayout layout;
    public WebView webView;

    public boolean pendingFinish = false;

    @Override  //overriding onCreate to show our WebView..
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        String url = getIntent().getStringExtra("url");
     String promotionGuid = getIntent().getStringExtra("promotion_guid");
      String promotionRootId = getIntent().getStringExtra("promotion_root_id");

        // Build the content view

        layout = new RelativeLayout(this);

        titleBar = new TitleItemView(this, EventLogger.getTheme());
        // The generated id must be set before the WebView's BELOW rule refers to it, or the page
        // would overlap the title bar.
        int titleBarId = ViewIdGenerator.generateViewId();
        titleBar.setId(titleBarId);
        layout.addView(titleBar);

        titleBar.iconContainer.setOnClickListener(new CloseClickListener(this, promotionGuid, promotionRootId));

      webView = new WebView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Together these rules make the WebView fill all the space under the title bar, down to
        // the bottom edge.
        params.addRule(RelativeLayout.BELOW, titleBarId);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(params);
        webView.setWebViewClient(new PromotionWebViewClient(this, promotionGuid, promotionRootId, url));

      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setAllowFileAccess(true);
      webSettings.setDatabaseEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
      webSettings.setLoadWithOverviewMode(false);

        layout.addView(webView);
        setContentView(layout);

        if (url != null && url.matches("^https?://.*")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
      webView.destroy();
      super.onDestroy();
    }

    @Override
    public void onPause(){
      webView.onPause();
      // pauseTimers works process-wide, so it pauses JavaScript timers in every WebView, not just
      // this one.
      webView.pauseTimers();
        super.onPause();

        // The release happens only when the activity is leaving for good, not each time it goes to
        // the background.
        if (isFinishing()) {
         // 0 is the default when the extra is absent and is treated as "no layer".
         long pageLayerId = getIntent().getLongExtra("web_page_layer_key", 0);
            if (pageLayerId != 0) {
                // The registry holds weak references, so the layer may already be collected; each
                // step checks for null.
                WeakReference<WebPageLayer> layerRef = WebPageLayer.pageLayers.get(pageLayerId);
                if (layerRef != null) {
                    WebPageLayer pageLayer = layerRef.get();
                    if (pageLayer != null) {
                        EventLogger.releaseLayer(pageLayer);
                    }
                }
            }
        }
    }

  @Override
  public void onResume() {
    super.onResume();

    // Undoes onPause in reverse order: timers first, then the view.
    webView.resumeTimers();
    webView.onResume();
  }


}
