package com.umbrella.im.xxcore.util

/** The accounts logged in on this device, by user id. */
data class AccountListBean(val accountList: LinkedHashMap<String, SwitchAccount>? = null)
