/*
 * Picks a title and a page to load from the type extra. The -99 case keeps the default title and
 * loads the WebUrl extra.
 */
package com.umbrella.im.xianxin.register

import android.webkit.WebView
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * The agreement page: "type" 1 is the service agreement, 2 the privacy policy (both shipped as
 * assets), -99 the page at the "WebUrl" extra.
 */
class RegisterAgreementActivity : StatusBarActivity() {

    override fun contentView(): Int = R.layout.activity_register_agreement

    override fun initView() {
        val type = intent.getIntExtra("type", 0)
        if (type == 1) setTitle(R.string.service_agreement) else if (type == 2) setTitle(R.string.privacy_policy)
        // Any type other than -99 and 1, including a missing extra read as 0, loads the privacy
        // page; a missing WebUrl loads an empty address.
        findViewById<WebView>(R.id.webView)!!.loadUrl(
            when (type) {
                -99 -> intent.getStringExtra("WebUrl") ?: ""
                1 -> "file:///android_asset/service_agreement.html"
                else -> "file:///android_asset/privacy_policy.html"
            }
        )
    }
}
