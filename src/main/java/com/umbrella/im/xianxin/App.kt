package com.umbrella.im.xianxin

import android.app.Application
import android.content.Context
import app.net.CoreConfig
import com.google.gson.GsonBuilder
import com.shengns.xmgou.R
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.standin.StandInServer
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache
import okhttp3.HttpUrl
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        // "standin" in the setting starts the server's stand-in (stubs/) and points the app at it.
        val baseUrl = getString(R.string.server_base_url).let {
            if (it == STAND_IN) StandInServer.start() else it
        }
        val ossEndpoint = getString(R.string.oss_endpoint).let {
            if (it == STAND_IN) baseUrl + "oss/" else it
        }
        SocketManager.instance.url = getString(R.string.socket_url).let {
            if (it == STAND_IN) StandInServer.imUrl() else it
        }
        // WeChatApi names WeChat's host; the setting points it elsewhere ("standin": the stand-in).
        Net.instance.hostUrls["api.weixin.qq.com"] = HttpUrl.get(getString(R.string.wechat_api_url).let {
            if (it == STAND_IN) baseUrl + "wx/" else it
        })
        UserCache.instance.init(this)
        CoreConfig.init2(
            this,
            baseUrl,
            getString(R.string.oss_bucket),
            ossEndpoint,
            GsonBuilder().create(),
            File(filesDir, "download").path,
            1
        )
    }

    companion object {
        private const val STAND_IN = "standin"
        private lateinit var app: App

        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app

        @JvmStatic
        fun getContext(): Context = app
    }
}
