package com.umbrella.im.xianxin

import android.app.Application
import android.content.Context
import app.net.AdClient
import app.net.CoreConfig
import app.net.ImageCache
import app.net.ValnezoHelper
import com.google.gson.GsonBuilder
import com.shengns.xmgou.R
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.standin.StandInServer
import com.umbrella.im.xxcore.util.UserCache
import com.valnezo.standin.StickerServer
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
        // The sticker SDK's hosts: "standin" starts their stand-in (stubs/), which knows this app.
        AdClient.serverBase = getString(R.string.sticker_server_url).let {
            if (it == STAND_IN) StickerServer.start(getString(R.string.sticker_app_id), getString(R.string.sticker_app_secret))
            else it.ifEmpty { null }
        }
        ValnezoHelper.init(this)
        ImageCache.init(this)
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
