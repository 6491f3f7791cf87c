/*
 * One shared holder: anyone may read config, and saveConfig, the only writer, may also store null.
 */
package com.umbrella.im.xianxin.util

import com.umbrella.im.xianxin.bean.Config

/** The server's latest config. */
class ConfigCache private constructor() {
    var config: Config? = null
        private set

    fun saveConfig(config: Config?) {
        this.config = config
    }

    companion object {
        /**
         * lazy builds the single instance on first access, under a lock.
         */
        @JvmStatic
        val instance: ConfigCache by lazy { ConfigCache() }
    }
}
