package com.umbrella.im.xianxin

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        val instance: App
            @JvmName("instance") get() = app

        @JvmStatic
        fun getInstance(): App = app

        @JvmStatic
        fun getContext(): Context = app
    }
}
