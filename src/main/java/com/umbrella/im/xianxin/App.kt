/*
 * Sets up the process once at start. Each configurable address is read from resources, and the
 * value "standin" swaps in a local server started here. The resolved addresses then feed the
 * socket, the HTTP layer, the sticker client and CoreConfig. After the caches and helpers are
 * initialised, a default-network callback reconnects the IM socket for a logged-in user, and the
 * push token is fetched off the main thread. The companion hands the Application to code that has
 * no Context.
 */
package com.umbrella.im.xianxin

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.net.AdClient
import app.net.AudioLogger
import app.net.CoreConfig
import app.net.HonorPushClient
import app.net.ImageCache
import app.net.NetConfigImpl
import app.net.NetworkChangeListener
import app.net.NetworkStateCallback
import app.net.NotificationAlerter
import app.net.SensitiveWordFiles
import app.net.SensitiveWordFilter
import app.net.StoreHub
import app.net.ValnezoHelper
import com.shengns.xmgou.R
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.standin.StandInServer
import com.umbrella.im.xxcore.constant.NetWorkType
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache
import com.valnezo.standin.StickerServer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything called later in onCreate that reaches App.instance or getContext
        // finds it initialised.
        app = this
        // "standin" in the setting starts the server's stand-in (stubs/) and points the app at it.
        val baseUrl = getString(R.string.server_base_url).let {
            // StandInServer.start returns the address it serves on, and that address becomes the
            // base URL for everything below.
            if (it == STAND_IN) StandInServer.start() else it
        }
        val ossEndpoint = getString(R.string.oss_endpoint).let {
            // Derived from baseUrl, so this branch appends to whichever base was chosen above.
            if (it == STAND_IN) baseUrl + "oss/" else it
        }
        // Set before anything can call connect, since connect reads url when it builds the socket.
        SocketManager.instance.url = getString(R.string.socket_url).let {
            if (it == STAND_IN) StandInServer.imUrl() else it
        }
        // WeChatApi names WeChat's host; the setting points it elsewhere ("standin": the stand-in).
        Net.instance.hostUrls["api.weixin.qq.com"] = HttpUrl.get(getString(R.string.wechat_api_url).let {
            if (it == STAND_IN) baseUrl + "wx/" else it
        })
        // The sticker SDK's hosts: "standin" starts their stand-in (stubs/), which knows this app.
        AdClient.serverBase = getString(R.string.sticker_server_url).let {
            // An empty setting becomes null rather than an empty host.
            if (it == STAND_IN) StickerServer.start(getString(R.string.sticker_app_id), getString(R.string.sticker_app_secret))
            else it.ifEmpty { null }
        }
        ValnezoHelper.init(this)
        StoreHub.init(this, getString(R.string.sticker_app_id), getString(R.string.sticker_app_secret))
        ImageCache.init(this)
        UserCache.instance.init(this)
        // Runs after UserCache and the helpers are initialised, and takes the base URL and
        // endpoint resolved above.
        CoreConfig.init2(
            this,
            baseUrl,
            getString(R.string.oss_bucket),
            ossEndpoint,
            NetConfigImpl.gson(),
            File(filesDir, "download").path,
            1
        )
        // The server's answer that it has moved (NetErrorHandler) goes to NetConfigImpl.
        Net.configs().updateAddressCallback = NetConfigImpl()
        // When the network is back, a logged-in user's IM connection is made again.
        networkCallback.addListener(object : NetworkChangeListener {
            override fun onNetworkChanged(status: NetWorkType) {
                // Only a status other than DISCONNECT or ERROR, for a flagged user, reconnects.
                // connect(false) keeps a connection that is still up.
                if (status != NetWorkType.DISCONNECT && status != NetWorkType.ERROR && UserCache.instance.user.flagged) {
                    SocketManager.instance.connect(false)
                }
            }
        })
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
        // the sensitive words that chat texts are masked by (no list of video words ships)
        SensitiveWordFiles.clearSensitiveData(this, SensitiveWordFilter.WORDS_FILE_NAME, null)
        // the alert of new messages, and the Honor push token (its stand-in has no push service)
        NotificationAlerter.getInstance(this)
        // Runs on an io thread. A failure is logged under "push" and does not stop start-up.
        Single.fromCallable { HonorPushClient.create(this).fetchPushToken() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { AudioLogger.info("push", it.message) })
    }

    companion object {
        private const val STAND_IN = "standin"
        /**
         * Reading instance or getContext before onCreate throws, because the lateinit is still
         * unset.
         */
        private lateinit var app: App

        /** Reports the network's changes to the listeners added to it. */
        val networkCallback = NetworkStateCallback()

        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app

        @JvmStatic
        fun getContext(): Context = app
    }
}
