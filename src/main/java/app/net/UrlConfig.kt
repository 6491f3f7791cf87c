/*
 * Reads the setting on every call; for that exact value it returns HttpConfig.baseUrl with every
 * trailing slash removed.
 */
package app.net

import com.shengns.xmgou.R
import com.umbrella.im.xianxin.App

/** The base URL of the links QR codes carry: the setting qr_code_base_url ("standin": the server's). */
object UrlConfig {
    @JvmStatic
    fun getBaseUrl(): String = App.getContext().getString(R.string.qr_code_base_url).let {
        if (it == "standin") HttpConfig.baseUrl.trimEnd('/') else it
    }
}
